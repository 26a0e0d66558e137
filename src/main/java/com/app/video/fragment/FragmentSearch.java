/*
 * Search tab. It sets up a text box with a clear button and the shared grid, but loads nothing
 * until the user presses Enter with non-empty text. That query is kept in textSearch and sent with
 * each page, including load-more and swipe-refresh, until another Enter replaces it. Grid shape
 * and card type come from the config, as in FragmentNew.
 */
package com.app.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.video.life.R;
import com.app.video.obj.ItemData;
import com.app.video.services.NParam;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSearch extends BaseFrag {
    /**
     * The last submitted query, not the live box text, so load-more keeps paging the same search
     * even after the box is edited.
     */
    private String textSearch = "";
    private ImageView imgClear;
    private EditText edt;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        initView(view);

        initRecyclerView(view);
        admobBannerInit(view);

        // Hides the progress that setAdapter showed. This class does not override
        // DelayActionFinish, so no automatic load follows and the list starts empty.
        rcLoadFinish();
        return view;
    }

    @Override
    public void initColumn() {
        customColumn();
    }

    @Override
    public void getData() {
        rcStartLoad();
        // With an empty textSearch the request sends an empty query, for example on a
        // swipe-refresh before any search.
        NParam.postListSearch(indexData, textSearch, new Callback<ItemData>() {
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

    /**
     * Runs before initRecyclerView. Both listeners only read views when they fire, so the order in
     * which imgClear and edt are looked up does not matter.
     */
    private void initView(View mView) {
        imgClear = mView.findViewById(R.id.f_search_img_clear);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the box text. The shown results and textSearch stay until the next
                // search.
                edt.setText("");

            }
        });

        edt = mView.findViewById(R.id.f_search_edt);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift
                // as text appears or disappears.
                if (edt.getText().toString().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press search once. Enter is consumed
                // even when empty, in which case the current results and their query are kept.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String text = edt.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        textSearch = text;
                        resetData();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
