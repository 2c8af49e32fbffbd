/*
 * Renders a HomePageMenu as a horizontally scrolling row of entry views in a multitype list. Each
 * bind rebuilds the row from the menu's items, creating one HomePageItemView per item with its own
 * click handler, and resets the scroll to the start. A click must pass throttling and a network
 * check, and is then reported. It then opens either the play-record tab, behind a login check, or
 * a program category for the item's block id and source.
 */
package com.obrilor.remotecontrol.program.binder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.HomePageMenu;
import com.obrilor.remotecontrol.model.HomePageMenuItem;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.ProgramFragmentActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.widget.program.HomePageItemView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MenuViewBinder extends ItemViewBinder<HomePageMenu, MenuViewBinder.ViewHolder> {
    private Context context;

    public MenuViewBinder(Context context) {
        this.context = context;
    }

    private void onItemClick(final HomePageMenuItem info, View v) {
        if (UiUtils.isFastClick()) {
            return;
        }

        // Without a network the click ends here with a toast, before anything is reported.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            FunApplication.getInstance().postToastResource(R.string.net_not_open);
            return;
        }

        // The report is sent before the login check below, so a history click that is redirected
        // to login is still counted.
        ReportManager.getInstance().reportAppClickWithSource(
                1,
                info.getName(),
                3,
                "",
                1,
                ""
        );

        // Calling equals on the literal keeps a null block id out of this branch, so such an item
        // goes to the category screen.
        if ("history_block_id".equals(info.getBlock_id())) {
            if (!CommonUtils.isLoggedIn(true)) {
                BaseActivity.goToActivity(context, LoginActivity.class);
                return;
            }
            ReportManager.getInstance().reportClick(0, 1, "", 19);
            ProgramFragmentActivity.start(context, ProgramFragmentActivity.TAB_PLAY_RECORD);
        } else {
            ProgramNavigator.startProgramCategory(context, info.getName(), info.getBlock_id(), info.getSource());
        }
    }

    private void bindEntries(ViewHolder holder, List<HomePageMenuItem> values) {
        // A null or empty list clears the row and hides it as INVISIBLE, keeping its space. A
        // missing holder is left untouched.
        if (values != null && values.size() > 0 && holder != null && holder.mEntranceLayout != null) {
            // Holders are recycled, so old entries are removed before the new list is added.
            // Without this, a reused row would show the entries of both menus.
            holder.mEntranceLayout.removeAllViews();
            for (final HomePageMenuItem info : values) {
                final RelativeLayout pageItemView = new HomePageItemView(context, info);
                final LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsItem.gravity = Gravity.CENTER_VERTICAL;
                holder.mEntranceLayout.addView(pageItemView, paramsItem);
                pageItemView.setOnClickListener(view -> onItemClick(info, view));
            }
            // Resets any scroll position a reused row may have kept from its previous menu.
            holder.mEntranceScrollView.scrollTo(0, 0);
            holder.mEntranceScrollView.setVisibility(View.VISIBLE);
        } else if (holder != null && holder.mEntranceLayout != null) {
            holder.mEntranceLayout.removeAllViews();
            holder.mEntranceScrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomePageMenu item) {
        bindEntries(holder, item.getItems());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with an inflater taken from the parent's context rather than the one passed in.
        // The view takes the parent's layout params but is not attached to the parent.
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_menu, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout mEntranceLayout;
        @BindView(R.id.scrollView)
        HorizontalScrollView mEntranceScrollView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Rows start INVISIBLE, and only bindEntries makes them VISIBLE, after at least one
            // entry has been added.
            mEntranceScrollView.setVisibility(View.INVISIBLE);
        }
    }

}
