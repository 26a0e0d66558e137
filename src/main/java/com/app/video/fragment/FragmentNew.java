/*
 * The new-items tab. It takes its column count and card orientation from the config instead of the
 * fixed defaults, and fetches pages from the new-items endpoint. It inherits the layout inflation
 * and delayed first load from FragmentClip.
 */
package com.app.video.fragment;

import com.app.video.obj.ItemData;
import com.app.video.services.NParam;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNew extends FragmentClip {
    /**
     * BaseFrag.initRecyclerView calls this before building the grid and adapter, so the config
     * values are in place by then.
     */
    @Override
    public void initColumn() {
        customColumn();

    }

    @Override
    public void getData() {
        rcStartLoad();
        NParam.postListNew(indexData, new Callback<ItemData>() {
            @Override
            public void onResponse(Call<ItemData> call, Response<ItemData> response) {
                if (isAdded()) {
                    handleData(response.body());
                }
            }

            @Override
            public void onFailure(Call<ItemData> call, Throwable t) {
                handleErrorApi(t);
                rcLoadFailed();
            }
        });
    }
}
