/*
 * Dialog that shows a two-level list: each LangObj becomes a row with its lang title and a nested
 * list of the LangSmallObj entries in its lst field. Tapping a nested entry dismisses the dialog
 * and then passes that entry to the listener set by setInterfaceDialogClickItem. The constructor
 * copies the given list into the dialog's own list before onCreate builds the outer adapter over
 * it. The cancel button only dismisses.
 */
package com.app.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.video.life.R;
import com.app.video.obj.LangObj;
import com.app.video.obj.LangSmallObj;

import java.util.ArrayList;

public class DialogListItem extends Dialog {

    /**
     * The dialog's own copy of the constructor's list; the outer adapter keeps a reference to this
     * same list.
     */
    private ArrayList<LangObj> listData;
    private RecyclerView rcTitle;
    private LangAdapter rcTitleAdapter;
    private Button btnCancel;
    /**
     * Can stay null, and then tapping an entry only closes the dialog.
     */
    private InterfaceDialogClickItem mListener;

    public interface InterfaceDialogClickItem {
        public void onClickItem(LangSmallObj langSmallObj);
    }

    public void setInterfaceDialogClickItem(InterfaceDialogClickItem listener){
        mListener = listener;
    }

    public DialogListItem(Context context, ArrayList<LangObj> list) {
        super(context, R.style.dialog_item);
        // A null or empty input list leaves listData empty rather than null, so the dialog opens
        // with no rows.
        if (listData == null) {
            listData = new ArrayList<LangObj>();
        }
        if (list != null && list.size() > 0) {
            // addAll copies the element references into the dialog's list, so later adds or
            // removes on the caller's list do not change the rows.
            listData.addAll(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the recycler and cancel button ids looked up below, or
        // findViewById returns null.
        setContentView(R.layout.dialog_list_item);

        rcTitle = findViewById(R.id.dialog_item_rc_title);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rcTitle.setLayoutManager(llManager);
        rcTitleAdapter = new LangAdapter(getContext(), listData);

        rcTitle.setAdapter(rcTitleAdapter);

        btnCancel = findViewById(R.id.dialog_item_bnt_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });
    }

    public void exitDialog(){
        dismiss();
    }

    /**
     * Outer adapter with one row per LangObj; each row holds its own nested LangSmallAdapter.
     */
    public class LangAdapter extends RecyclerView.Adapter<LangAdapter.LangHolder> {

        /**
         * Shadows the dialog's field; the dialog passes in its own list, so both names point to
         * one list.
         */
        private ArrayList<LangObj> listData;
        private Context mContext;

        public LangAdapter(Context context, ArrayList<LangObj> listData) {
            this.mContext = context;
            this.listData = listData;
        }

        public class LangHolder extends RecyclerView.ViewHolder {

            TextView name;
            RecyclerView rc;
            LangSmallAdapter rcAdapter;

            public LangHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.dialog_list_item_adapter_tv_title);
                rc = itemView.findViewById(R.id.dialog_list_item_adapter_rc);

                LinearLayoutManager llManager = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false);
                rc.setLayoutManager(llManager);
                // Each holder creates its nested adapter once, with no data; binding later hands
                // it the list of the row being shown.
                rcAdapter = new LangSmallAdapter(getContext(), null);

                rc.setAdapter(rcAdapter);

            }
        }

        @Override
        public int getItemCount() {
            if (listData != null) {
                return listData.size();
            }
            return 0;
        }

        @Override
        public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.dialog_list_item_adapter, parent, false);
            return new LangHolder(v);
        }

        @Override
        public void onBindViewHolder(final LangHolder holder, final int position) {

            LangObj data = listData.get(position);
            holder.name.setText(data.lang);
            // Holders are recycled between rows, so the nested list must be replaced on every bind
            // or a reused row would show the previous language's entries.
            holder.rcAdapter.setListData(data.lst);

            // Tapping the language title expands or collapses its sub-list
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.rc.getVisibility() == View.VISIBLE){
                        holder.rc.setVisibility(View.GONE);
                    }else {
                        holder.rc.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Adapter for one language's entries; its list stays null until setListData supplies one.
     */
    public class LangSmallAdapter extends RecyclerView.Adapter<LangSmallAdapter.LangSmallHolder> {

        private ArrayList<LangSmallObj> listData;
        private Context mContext;

        public LangSmallAdapter(Context context, ArrayList<LangSmallObj> listData) {
            this.mContext = context;
            this.listData = listData;
        }

        public class LangSmallHolder extends RecyclerView.ViewHolder {

            TextView name;

            public LangSmallHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.dialog_list_item_adapter_small_tv_title);

            }
        }

        @Override
        public int getItemCount() {
            // A null list, whether from construction or from a null lst, counts as zero rows.
            if (listData != null) {
                return listData.size();
            }
            return 0;
        }

        @Override
        public LangSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.dialog_list_item_adapter_small, parent, false);
            return new LangSmallHolder(v);
        }

        @Override
        public void onBindViewHolder(final LangSmallHolder holder, final int position) {

            LangSmallObj data = listData.get(position);
            holder.name.setText(data.title);

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the callback fires
                    // while the dialog is already closing.
                    exitDialog();
                    if (mListener != null){
                        // Uses the position captured at bind time to read the entry from the list
                        // that is current when the tap happens.
                        mListener.onClickItem(listData.get(position));
                    }
                }
            });
        }

        public void setListData(ArrayList<LangSmallObj> listData){
            this.listData = listData;
            // The whole list reference changes, so every row is redrawn.
            notifyDataSetChanged();
        }
    }

}
