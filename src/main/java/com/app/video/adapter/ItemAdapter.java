/*
 * A RecyclerView adapter that shows a list of ItemObj as poster image plus title, and opens either
 * a YouTube trailer or the play screen when a card is tapped. The layout (horizontal or vertical
 * card) and the click mode are set through setTypeAdapter and setTypeClip before the first holders
 * are created. Items are only ever appended with addData or dropped all at once with clearData,
 * and each change redraws the whole list.
 */
package com.app.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.video.define.GInstance;
import com.app.video.life.R;
import com.app.video.obj.ItemObj;
import com.app.video.utility.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private int HORIZONTAL = 1;
    private int VERTICAL = 2;
    /**
     * Only VERTICAL (2) switches the layout. Any other value, including HORIZONTAL (1), inflates
     * item_horizol. Set it before the first holder is created, because existing holders keep their
     * layout.
     */
    private int typeView = HORIZONTAL;

    public void setTypeAdapter(int typeView) {
        this.typeView = typeView;
    }

    private boolean isClip = false;

    public void setTypeClip(boolean isClip) {
        this.isClip = isClip;
    }

    /**
     * A null or empty list leaves the adapter empty. Otherwise its items are copied into the
     * adapter's own list, so later changes to the caller's list object don't change what is shown.
     */
    public ItemAdapter(Context mContext, ArrayList<ItemObj> list) {
        this.mContext = mContext;

        // listData has no initializer, so on construction it is always null here and a new list is
        // created.
        if (listData == null) listData = new ArrayList<>();

        if (list != null && list.size() > 0) {
            listData.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        if (listData != null) return listData.size();
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int idLayout = R.layout.item_horizol;
        // Both layouts are inflated into the same ViewHolder, so item_vertical must use the same
        // view ids as item_horizol.
        if (typeView == VERTICAL) idLayout = R.layout.item_vertical;

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(idLayout, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
        ItemObj obj = listData.get(position);

        String url = obj.imagePosterUrl;
        // With a null or empty URL the image is cleared, so a recycled holder drops the image it
        // last showed.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            holder.imgThumb.setImageURI(uri);
        } else {
            holder.imgThumb.setImageURI((Uri) null);
        }

        holder.title.setText(obj.title);

        // The listener captures the position given at bind time, and a new listener replaces the
        // old one on each rebind of a recycled holder.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(position);
            }
        });
    }

    private Context mContext;
    private ArrayList<ItemObj> listData;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;
        public SimpleDraweeView imgThumb;

        /**
         * The view ids carry the item_horizol prefix but are looked up in whichever layout
         * onCreateViewHolder inflated.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.item_horizol_linear_content);
            imgThumb = itemView.findViewById(R.id.item_horizol_img);
            title = itemView.findViewById(R.id.item_horizol_tv_title);
        }
    }

    /**
     * Sets the global isInterstitial flag before leaving the list. Clip mode always opens the
     * item's trailer on YouTube. Otherwise the loaded config chooses: isTrailer true opens the
     * trailer, false opens the play activity with the whole item.
     */
    private void onClickItem(int pos) {
        GInstance.getInstance().isInterstitial = true;
        if (isClip) {
            Utils.openAppYoutubeID(mContext, listData.get(pos).trailer);
        } else {
            if (GInstance.getInstance().cfgObj.isTrailer) {
                Utils.openAppYoutubeID(mContext, listData.get(pos).trailer);
            } else {
                Utils.openActivityPlay(mContext, listData.get(pos));
            }
        }
    }

    /**
     * A null or empty batch is ignored and triggers no redraw. Items are appended after the
     * existing ones, which is how the next pages of a paged list accumulate.
     */
    public void addData(ArrayList<ItemObj> listData) {
        if (listData != null && listData.size() > 0) {
            this.listData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.listData.clear();
        notifyDataSetChanged();
    }
}
