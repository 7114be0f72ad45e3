/*
 * Click handler that closes the event detail dialog it was built with whenever the tapped view is
 * clicked.
 */
package com.ixdanex.sunitadulal.news;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final EventDetailDialog dialog;

    DialogDismissListener(EventDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
