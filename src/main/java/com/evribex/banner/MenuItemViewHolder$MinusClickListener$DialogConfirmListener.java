package com.evribex.banner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Any dialog button, whichever action it carries, asks the fragment to refresh the activity.
 */
class DialogConfirmListener implements MaterialDialog.SingleButtonCallback {

    final MenuItemViewHolder.MinusClickListener minusClickListener;

    DialogConfirmListener(MenuItemViewHolder.MinusClickListener minusClickListener) {
        this.minusClickListener = minusClickListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        minusClickListener.holder.homeFragment.notifyActivityRefresh();
    }

}
