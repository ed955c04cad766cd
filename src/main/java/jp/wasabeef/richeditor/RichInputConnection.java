/*
 * Wraps an InputConnection so the editor can pass input-method calls through to a target
 * connection. Read operations are forwarded unconditionally. Each editing or command operation
 * forwards only when baseConnection is non-null and otherwise returns false, so the input method
 * sees the call as failed. getBaseInputConnection exposes the target when it is a
 * BaseInputConnection.
 */
package jp.wasabeef.richeditor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class RichInputConnection extends InputConnectionWrapper {
    /**
     * The same object handed to super; every editing method checks it before delegating.
     */
    InputConnection baseConnection;

    public RichInputConnection(InputConnection target) {
        // Uses true for mutable.
        this(target, true);
    }

    public RichInputConnection(InputConnection target, boolean mutable) {
        // Passing true lets InputConnectionWrapper.setTarget swap the target later; baseConnection
        // still holds the one given here.
        super(target, true);
        baseConnection = target;
    }

    public BaseInputConnection getBaseInputConnection() {
        // Any other InputConnection type yields null, so callers must check the result.
        if (baseConnection instanceof BaseInputConnection) {
            return (BaseInputConnection)baseConnection;
        }

        return null;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        // Read methods delegate with no null check; these overrides only pass calls through.
        return super.getTextBeforeCursor(n, flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        return super.getTextAfterCursor(n, flags);
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        return super.getSelectedText(flags);
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return super.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return super.getExtractedText(request, flags);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // A null target yields false instead of a call into it; every editing and command method
        // below uses the same guard.
        if (baseConnection != null)
            return super.deleteSurroundingText(beforeLength, afterLength);
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (baseConnection != null) {
            return super.setComposingText(text, newCursorPosition);
        }

        return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        if (baseConnection != null)
            return super.setComposingRegion(start, end);
        return false;
    }

    @Override
    public boolean finishComposingText() {
        if (baseConnection != null)
            return super.finishComposingText();
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Otherwise the target's own result is returned, e.g. false if the target rejects the
        // commit.
        if (baseConnection != null)
            return super.commitText(text, newCursorPosition);
        return false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        if (baseConnection != null)
            return super.commitCompletion(text);
        return false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        if (baseConnection != null)
            return super.commitCorrection(correctionInfo);
        return false;
    }

    @Override
    public boolean setSelection(int start, int end) {
        if (baseConnection != null)
            return super.setSelection(start, end);
        return false;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        if (baseConnection != null)
            return super.performEditorAction(actionCode);
        return false;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        if (baseConnection != null)
            return super.performContextMenuAction(id);
        return false;
    }

    @Override
    public boolean beginBatchEdit() {
        // Batch begin and end share the guard, so with no target both return false and nesting is
        // not tracked here.
        if (baseConnection != null)
            return super.beginBatchEdit();
        return false;
    }

    @Override
    public boolean endBatchEdit() {
        if (baseConnection != null)
            return super.endBatchEdit();
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Key events such as delete also pass through the guard and return false when there is no
        // target.
        if (baseConnection != null)
            return super.sendKeyEvent(event);
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        if (baseConnection != null)
            return super.clearMetaKeyStates(states);
        return false;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        if (baseConnection != null)
            return super.reportFullscreenMode(enabled);
        return false;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        // Private commands follow the same rule, returning the target's result or false.
        if (baseConnection != null)
            return super.performPrivateCommand(action, data);
        return false;
    }
}
