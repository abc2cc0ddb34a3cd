/*
 * Forwards native keyboard events to Unity by calling UnityPlayer.UnitySendMessage on the game
 * object named at construction, with one method name per event. Each method turns its arguments
 * into the single string payload the message carries. Events with no data send an empty string.
 */
package com.dorritor.nativekeyboard;

import com.unity3d.player.UnityPlayer;

public class UnityCallback {
    // Name of the Unity game object that receives the callbacks.
    private String gameObjectName;

    public UnityCallback(String gameObjectName)
    {
        this.gameObjectName = gameObjectName;
    }

    public void onTextChanged(String text)
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnTextChanged", text);
    }

    public void onSelectionChanged(Integer beginSelection, Integer endSelection)
    {
        // Both bounds travel in one string joined by a comma and a space, e.g. 3 and 7 become "3,
        // 7", so the receiver must split it.
        UnityPlayer.UnitySendMessage(gameObjectName,
                "OnSelectionChanged",
                beginSelection + ", " + endSelection);
    }

    public void onKeyboardHeightChanged(Integer height)
    {
        // height must not be null, since toString is called on it. The flag in
        // onHardwareKeyboardChanged has the same rule.
        UnityPlayer.UnitySendMessage(gameObjectName,
                "OnKeyboardHeightChanged",
                height.toString());
    }

    public void onHardwareKeyboardChanged(Boolean hardwareKeyboardAvailable)
    {
        UnityPlayer.UnitySendMessage(gameObjectName,
                "OnHardwareKeyboardChanged",
                hardwareKeyboardAvailable.toString());
    }

    public void onKeyboardShow()
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnKeyboardShow", "");
    }

    public void onKeyboardHide()
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnKeyboardHide", "");
    }

    public void onKeyboardDone()
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnKeyboardDone", "");
    }

    public void onKeyboardNext()
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnKeyboardNext", "");
    }

    public void onKeyboardCancel()
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnKeyboardCancel", "");
    }
}
