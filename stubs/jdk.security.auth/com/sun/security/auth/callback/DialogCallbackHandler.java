/*
 * Stand-in for com.sun.security.auth.callback.DialogCallbackHandler, removed from the JDK: asks the
 * Name, Password, TextOutput and Confirmation callbacks in one Swing dialog. Built and run as part
 * of the module jdk.security.auth (--patch-module, --add-reads jdk.security.auth=java.desktop).
 */
package com.sun.security.auth.callback;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Only the no-argument constructor exists in this stub, so the dialog always opens without a
 * parent window; the JDK class also had a constructor taking the parent Component.
 */
public class DialogCallbackHandler implements CallbackHandler {

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        List<Object> messages = new ArrayList<>();
        List<Runnable> answers = new ArrayList<>();
        ConfirmationCallback confirmation = null;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        for (Callback cb : callbacks) {
            if (cb instanceof TextOutputCallback) {
                TextOutputCallback t = (TextOutputCallback) cb;
                messages.add(t.getMessage());
                messageType = t.getMessageType() == TextOutputCallback.ERROR ? JOptionPane.ERROR_MESSAGE
                        : t.getMessageType() == TextOutputCallback.WARNING ? JOptionPane.WARNING_MESSAGE
                        : JOptionPane.INFORMATION_MESSAGE;
            } else if (cb instanceof NameCallback) {
                NameCallback n = (NameCallback) cb;
                JTextField field = new JTextField(n.getDefaultName(), 20);
                messages.add(n.getPrompt());
                messages.add(field);
                answers.add(() -> n.setName(field.getText()));
            } else if (cb instanceof PasswordCallback) {
                PasswordCallback p = (PasswordCallback) cb;
                JPasswordField field = new JPasswordField(20);
                if (p.isEchoOn()) {
                    field.setEchoChar((char) 0);
                }
                messages.add(p.getPrompt());
                messages.add(field);
                answers.add(() -> p.setPassword(field.getPassword()));
            } else if (cb instanceof ConfirmationCallback) {
                confirmation = (ConfirmationCallback) cb;
            } else {
                throw new UnsupportedCallbackException(cb);
            }
        }

        String[] labels = { "OK", "Cancel" };
        int[] values = { ConfirmationCallback.OK, ConfirmationCallback.CANCEL };
        int initial = 0;
        if (confirmation != null) {
            if (confirmation.getOptions() != null) {
                labels = confirmation.getOptions();
                values = new int[labels.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = i;
                }
            } else if (confirmation.getOptionType() == ConfirmationCallback.YES_NO_OPTION) {
                labels = new String[] { "Yes", "No" };
                values = new int[] { ConfirmationCallback.YES, ConfirmationCallback.NO };
            } else if (confirmation.getOptionType() == ConfirmationCallback.YES_NO_CANCEL_OPTION) {
                labels = new String[] { "Yes", "No", "Cancel" };
                values = new int[] { ConfirmationCallback.YES, ConfirmationCallback.NO,
                        ConfirmationCallback.CANCEL };
            }
            for (int i = 0; i < values.length; i++) {
                if (values[i] == confirmation.getDefaultOption()) {
                    initial = i;
                }
            }
            if (confirmation.getPrompt() != null) {
                messages.add(confirmation.getPrompt());
            }
        }

        int choice = JOptionPane.showOptionDialog(null, messages.toArray(), "Login",
                JOptionPane.DEFAULT_OPTION, messageType, null, labels, labels[initial]);
        // a closed dialog counts as the last option (Cancel or No)
        if (choice < 0) {
            choice = labels.length - 1;
        }
        if (confirmation != null) {
            confirmation.setSelectedIndex(values[choice]);
        }
        for (Runnable r : answers) {
            r.run();
        }
    }
}
