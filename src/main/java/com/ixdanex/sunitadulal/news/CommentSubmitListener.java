/*
 * Checks the comment dialog's fields when its button is pressed. If they pass, it shows the
 * activity's progress dialog, saves the commenter's name to preferences and hands the message and
 * email to NewsDetailActivity.postComment. The name is checked first, so a short name combined
 * with a bad email reports only the name error. The message itself is not checked.
 */
package com.ixdanex.sunitadulal.news;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixdanex.sunitadulal.util.AppUtils;

import java.util.regex.Pattern;

class CommentSubmitListener implements DialogInterface.OnClickListener {
    final NewsDetailActivity activity;
    final EditText nameField;
    final Pattern emailPattern;
    final EditText emailField;
    final EditText messageField;

    CommentSubmitListener(NewsDetailActivity newsDetailActivity, EditText nameField, Pattern emailPattern, EditText emailField, EditText messageField) {
        activity = newsDetailActivity;
        this.nameField = nameField;
        this.emailPattern = emailPattern;
        this.emailField = emailField;
        this.messageField = messageField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A name needs at least two characters, and whitespace counts: "Al" passes, while "A" and
        // an empty field do not.
        if (nameField.getText().toString().length() < 2) {
            AppUtils.showToast(activity, "Invalid name");
        } else if (!emailPattern.matcher(emailField.getText().toString()).matches()) {
            AppUtils.showToast(activity, "Invalid email");
        } else {
            activity.progressDialog.setMessage("Sending comment...");
            activity.progressDialog.show();
            activity.prefs.setString("pref_person_name", nameField.getText().toString());
            activity.postComment(messageField.getText().toString(), emailField.getText().toString());
        }
    }
}
