/*
 * Handles a click on the comment dialog. It checks the typed name and email in that order. Only
 * when both pass does it show the activity's progress dialog, save the name in preferences and
 * pass the message and email to the activity's postComment.
 */
package com.ixdanex.sunitadulal.video;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.regex.Pattern;

class CommentSubmitListener implements DialogInterface.OnClickListener {

    final VideoDetailActivity activity;
    final EditText nameInput;
    final Pattern emailPattern;
    final EditText emailInput;
    final EditText messageInput;

    CommentSubmitListener(VideoDetailActivity activity,
                          EditText nameInput,
                          Pattern emailPattern,
                          EditText emailInput,
                          EditText messageInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.emailPattern = emailPattern;
        this.emailInput = emailInput;
        this.messageInput = messageInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A name of 0 or 1 characters is rejected with a toast, and nothing is sent. "Al" (length
        // 2) passes.
        if (nameInput.getText().toString().length() < 2) {
            AppUtils.showToast(activity, "Invalid name");
        } else if (!emailPattern.matcher(emailInput.getText().toString()).matches()) {
            AppUtils.showToast(activity, "Invalid email");
        } else {
            activity.progressDialog.setMessage("Sending comment...");
            activity.progressDialog.show();
            // The name is saved under pref_person_name before posting, because postComment
            // receives only the message and the email.
            activity.preferences.setString("pref_person_name", nameInput.getText().toString());
            activity.postComment(messageInput.getText().toString(), emailInput.getText().toString());
        }
    }
}
