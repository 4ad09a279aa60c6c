/*
 * Builds an AlertDialog with a numeric password field and reports the result to the listener
 * passed to the constructor. isFirst is computed once per show call, so every callback of that
 * dialog gets the lock state from before any new password was stored. Each show call opens a fresh
 * dialog with its own input field.
 */
package com.zalvilor.android.browser.markLock.lock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.zalvilor.android.browser.R;

/**
 * Asks for a new lock password. OK with a password sets the lock (onConfirm, then onComplete);
 * cancel or an empty password calls onCancel.
 */
public class LockActionPopup {

    private final Context context;
    private final LockActionListener listener;

    public LockActionPopup(Context context, LockActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * action 0 sets the lock, the only action.
     */
    public void show(int action) {
        // Read before the dialog opens; after setLock it would always be false.
        final boolean isFirst = !LockManager.getInstance().isLockSet();
        final EditText input = new EditText(context);
        // Numeric keypad, with the typed digits masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Closing the dialog with back or an outside tap reaches neither button, so no listener
        // method is called.
        new AlertDialog.Builder(context)
                .setTitle(R.string.lock_set_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = input.getText().toString();
                        // An empty entry counts as a cancel and stores nothing; any non-empty
                        // entry, even a single digit, becomes the password.
                        if (password.isEmpty()) {
                            listener.onCancel(isFirst);
                        } else {
                            // Stored before the callbacks, so onConfirm and onComplete already see
                            // isLockSet() return true.
                            LockManager.getInstance().setLock(password);
                            listener.onConfirm(isFirst);
                            listener.onComplete(isFirst);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(isFirst);
                    }
                })
                .show();
    }
}
