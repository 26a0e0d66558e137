/*
 * Shared base for the list fragments. It builds a paged grid RecyclerView with one ItemAdapter,
 * loads pages from the server through a getData that subclasses override, and adds an optional
 * AdMob banner. The first page is requested by DelayActionFinish about a second after the adapter
 * is created. Scrolling to the end increments indexData and fetches again. Swipe-refresh resets to
 * page 1. Every response goes through handleData, which appends items and tells the list whether
 * more pages exist.
 */
package com.app.video.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.video.adapter.ItemAdapter;
import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.life.R;
import com.app.video.obj.ItemData;
import com.app.video.services.NParam;
import com.app.video.utility.Debug;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.my.viewcustom.RecyclerviewCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class BaseFrag extends Fragment {
    private String tg = "BaseFrag";
    private CountDownTimer cTimer = null;
    private SweetAlertDialog pDialog;
    public RecyclerviewCustom rc;

    /**
     * 1-based page number sent to the server. It is advanced by load-more and reset by resetData.
     */
    public int indexData = 1;
    /**
     * Passed to ItemAdapter.setTypeAdapter: 1 gives horizontal cards, 2 gives vertical ones.
     */
    public int typeAdapter = 1;
    public boolean typeClips = true;
    public ItemAdapter adapter;
    public int RC_COLUMN = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    abstract public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fires DelayActionFinish once when the timer ends after 1000 ms. The 500 ms ticks do nothing.
     */
    public void DelayAction() {
        cTimer = new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                DelayActionFinish();
            }
        }.start();
    }

    /**
     * Empty here. Subclasses that should load on their own override it to call getData.
     */
    public void DelayActionFinish() {
    }

    //loading
    public void showDialogLoading() {
        // Only a call while no dialog is up creates and shows one; hiding drops it.
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText(getString(R.string.dialog_loading));
            pDialog.show();
            pDialog.setCancelable(false);
        }
    }

    /**
     * Clearing pDialog even when the dialog was not showing lets the next showDialogLoading create
     * a fresh one.
     */
    public void hideDialogLoading() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            pDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initColumn() {
        RC_COLUMN = 2;

    }

    /**
     * Reads column count and card orientation from the config, and turns off clip mode so taps
     * follow the config's isTrailer choice.
     */
    public void customColumn() {
        RC_COLUMN = GInstance.getInstance().getCfgObj(getActivity()).hdDesignColum;
        if (!GInstance.getInstance().getCfgObj(getActivity()).hdDesignHorizol) {
            typeAdapter = 2;
        }
        typeClips = false;
    }

    public void initRecyclerView(View mView) {
        // Must run before setGridScroll and setAdapter, so that RC_COLUMN and typeAdapter are final
        // when the grid and adapter are built.
        initColumn();

        rc = mView.findViewById(R.id.recyclerview);
        // Only RC_COLUMN comes from this class. The meaning of 5 lies with RecyclerviewCustom.
        rc.setGridScroll(RC_COLUMN, 5);
        rc.initLoadmore();
        rc.setListenerEventRecyclerViewCustom(new RecyclerviewCustom.OnRecyclerViewCustomListener() {
            @Override
            public void onLoadMore() {
                indexData += 1;
                getData();
            }

            @Override
            public void onRefreshSwipe() {
                resetData();
            }

            @Override
            public void onDisConnectClick() {
                getData();
            }
        });

        setAdapter();
    }

    /**
     * The first call creates and attaches the adapter, shows progress and schedules the first
     * load. When the view is rebuilt and the adapter already exists, the same adapter and its
     * items are attached again without fetching.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new ItemAdapter(getActivity(), null);
            adapter.setTypeAdapter(typeAdapter);
            adapter.setTypeClip(typeClips);
            rc.recyclerView.setAdapter(adapter);

            rcStartLoad();
            DelayAction();
        } else {
            if (rc != null) {
                rc.recyclerView.setAdapter(adapter);
                rc.viewResultLoad.hideAll();
                rc.animationShowContent();
            }
        }
    }

    public void getData() {
        rcStartLoad();
        // The callbacks use the current indexData, so the caller must set the page before calling.
        NParam.postListClip(indexData, new Callback<ItemData>() {
            @Override
            public void onResponse(Call<ItemData> call, Response<ItemData> response) {
                // A response arriving after the fragment is detached is dropped, since its views
                // may be gone.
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
     * Only a body whose status is exactly "success" adds data. A null body, a missing status or
     * any other status just stops load-more. The content animation runs only for page 1.
     */
    public void handleData(ItemData bean) {
        rcLoadFinish();

        if (bean != null && !TextUtils.isEmpty(bean.status) && "success".equals(bean.status)) {
            if (bean.data != null && bean.data.size() > 0) {
                adapter.addData(bean.data);
            }

            if (indexData == 1) {
                rc.animationShowContent();
            }

            rc.setIsLoadMore(bean.loadMore);
        } else {
            rc.setIsLoadMore(false);
        }
    }

    /**
     * Clears the items before refetching, so page 1 is not appended after stale rows.
     */
    public void resetData() {
        indexData = 1;
        if (adapter != null) adapter.clearData();
        getData();
    }

    public void handleErrorApi(Throwable t) {
        if (ConstValue.DEBUG_ERR) {
            Debug.logErr(tg, "error = " + t.getLocalizedMessage());
        }
    }

    /**
     * Skips silently when the list view is not built yet.
     */
    public void rcStartLoad() {
        if (rc != null) {
            rc.setIsLoading(true);
            rc.viewResultLoad.showProgress();
        }
    }

    public void rcLoadFailed() {
        rc.setIsLoading(false);
        rc.viewResultLoad.showDisconnect();
    }

    public void rcLoadFinish() {
        rc.setIsLoading(false);
        rc.swipe.setRefreshing(false);

        rc.viewResultLoad.hideAll();
    }

    private LinearLayout linearAds;
    private AdView mAdView;
    /**
     * Does nothing unless the config has a non-empty banner id and its show flag set. A banner
     * that fails to load is hidden.
     */
    public void admobBannerInit(View mView) {
        String admobId = GInstance.getInstance().getCfgObj(getActivity()).hdAdmodIdBanner;
        if (!TextUtils.isEmpty(admobId) && GInstance.getInstance().getCfgObj(getActivity()).hdAdmodIsshow) {
            linearAds = mView.findViewById(R.id.linear_admod);
            linearAds.setVisibility(View.VISIBLE);
            mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(admobId);
            linearAds.addView(mAdView);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (isAdded()) {
                        mAdView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

            // Marks the device under the ID_DEVICES_TEST key as a test device for this request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(ConstValue.ID_DEVICES_TEST).build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the fragment pauses and resumed after it resumes, which
        // keeps its lifecycle in step with the fragment.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }
}
