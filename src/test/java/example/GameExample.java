/*
 * Plays the game's side once: a bet typed into an INTEGER field and confirmed, a check and request
 * for the notification permission, and a notification scheduled an hour ahead, printing what each
 * step produced.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import com.dorritor.nativekeyboard.NativeKeyboard;
import com.melbevia.permissionhelper.PermissionHelper;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import ru.melbevia.notifications.Controller;
import ru.melbevia.notifications.NotificationParams;

/**
 * Does the game's part, as its C# scripts would, on an activity standing for the game's. It asserts
 * nothing: the UnityPlayer stand-in prints what reaches the game object. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // "BetInput" prefixes every message sent to the game, as in BetInput.OnKeyboardDone().
        NativeKeyboard keyboard = new NativeKeyboard(game, "BetInput");
        keyboard.showKeyboard("", 0, 0, NativeKeyboard.CharacterValidation.INTEGER.ordinal(),
                NativeKeyboard.LineType.SINGLE_LINE.ordinal());
        // showKeyboard focused its hidden EditText, which is how the field is found.
        EditText field = (EditText) game.getWindow().getDecorView().findFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        // The x is refused by INTEGER validation, so the field ends up holding 250.
        for (char c : "25x0".toCharArray()) {
            input.commitText(String.valueOf(c), 1);
        }
        // Done reports to the game and hides the keyboard.
        input.performEditorAction(EditorInfo.IME_ACTION_DONE);

        PermissionHelper permissions = new PermissionHelper(game);
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        System.out.println("CheckForPermission(POST_NOTIFICATIONS): " + permissions.CheckForPermission(permission));
        // Nothing answers the request here; the activity shadow only records it.
        permissions.RequestPermission(permission);
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("RequestPermission: the activity got " + Arrays.toString(request.requestedPermissions)
                + " with request code " + request.requestCode);

        // 3_600_000 ms is one hour from now.
        Controller.SetNotification(game, new NotificationParams(1, System.currentTimeMillis() + 3_600_000,
                "Durak", "Your game is waiting"));
        // The earliest pending alarm is the only one set, so its trigger time is the
        // notification's time.
        long time = shadowOf(game.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime;
        System.out.println("SetNotification: alarm for notification 1 at " + new Date(time));
    }
}
