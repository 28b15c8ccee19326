/*
 * Tests the chat screen's sending against the IM client's conversations. The screen is opened the
 * way a user page does it, from the intent that startChat leaves on a caller activity. Texts are
 * typed and sent through helpers that also drain the main looper. The test compares the
 * conversation's stored messages with the list rows, the empty-state view and the input field. A
 * second part opens a group chat the way a club page does and checks that its message goes to the
 * group conversation.
 */
package com.calnelor.easeui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.easeui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.milelia.gameplatform.im.ImManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat screen: typed texts are sent into the IM conversation and listed; an empty one is not. */
@RunWith(RobolectricTestRunner.class)
public class ECChatActivityTest {

    /**
     * Builds the activity from whatever intent a previous screen started, so each entry point runs
     * through its own intent.
     */
    private static ECChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ECChatActivity.class, intent).setup().get();
    }

    /**
     * Sets the text, clicks send, then idles the main looper so list updates posted by the send
     * show before the assertions.
     */
    private static void send(ECChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_input)).setText(text);
        activity.findViewById(R.id.chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads through the view holder at an adapter position, so row order follows the adapter's
     * data, not the child views.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.message))
                .getText().toString();
    }

    @Test
    public void sendsTypedTextsIntoTheConversation() {
        // as a user page hands off to the user's IM id
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ECChatActivity.startChat(caller, "im8");
        ECChatActivity activity = open(shadowOf(caller).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.chat_list);
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("im8", EMConversation.EMConversationType.Chat, false);

        // Sending an empty string must add nothing to the conversation and leave the empty-state
        // view visible.
        send(activity, "");
        assertEquals(0, conversation.getAllMessages().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_empty).getVisibility());

        send(activity, "你好");
        send(activity, "明天一起开团吗");
        // Both texts are stored, and the adapter lists each as its own row in sending order.
        assertEquals(2, conversation.getAllMessages().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("你好", row(list, 0));
        assertEquals("明天一起开团吗", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.chat_empty).getVisibility());
        // The input is cleared after each sent message.
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());

        // a club's group chat, as the club page opens it, sends into the group conversation
        ImManager.getInstance().openTribeChat(activity, 9001L);
        send(open(shadowOf(activity).getNextStartedActivity()), "大家好");
        assertEquals(1, EMClient.getInstance().chatManager()
                .getConversation("9001", EMConversation.EMConversationType.GroupChat, false).getAllMessages().size());
    }
}
