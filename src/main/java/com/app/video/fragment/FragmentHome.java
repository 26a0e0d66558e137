/*
 * A home tab that reuses FragmentNew's config-driven grid and delayed first load, but fetches its
 * pages from the home list endpoint.
 */
package com.app.video.fragment;

import com.app.video.obj.ItemData;
import com.app.video.services.NParam;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome extends FragmentNew {

    @Override
    public void getData() {
        rcStartLoad();
        // Same paging and result handling as the other tabs. Only the endpoint differs.
        NParam.postListHome(indexData, new Callback<ItemData>() {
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
