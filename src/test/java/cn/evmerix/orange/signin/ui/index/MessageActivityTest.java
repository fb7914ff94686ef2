/*
 * Robolectric test of the home screen's message entry. A message sent to a new user through the
 * backend must show the unread tip, and the head's layout is checked. The click must open
 * MessageActivity and hide the tip, and the message list must show the message. unread() asks
 * MessageRepository for the count and blocks until its Recorder completes; the test polls it until
 * the count drops to zero.
 */
package cn.evmerix.orange.signin.ui.index;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.bean.message.MessageNumberBean;
import cn.evmerix.data.data.repository.message.MessageRepository;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.index.HomeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Unread messages show the tip; the message icon opens them, and opening marks them read. */
    @Test
    public void unreadMessagesAreShownAndMarkedRead() throws Exception {
        TestBackend.newUser("123456");
        // The title and content given here are the texts the message list must show below.
        TestBackend.start().sendMessage(UserSession.getUser().id, "System", "挑战结算", "你获得奖励金10.00元。");
        HomeTab home = new HomeTab();
        View tip = home.main.findViewById(R.id.tvNewMessageTip);
        TestBackend.await(() -> tip.getVisibility() == View.VISIBLE);
        // the head as drawn: 新建 left, the title centred, 消息 right with the tip beside it
        shadowOf(Looper.getMainLooper()).idle();
        View box = home.main.findViewById(R.id.rlMessageLayout);
        View head = (View) box.getParent(), title = home.main.findViewById(R.id.headTitle);
        assertEquals(0, home.main.findViewById(R.id.headBackButton).getLeft());
        // The tolerance of 1 pixel absorbs integer halving: with a head 1081 wide the centre is
        // 540, and the title's centre may land one pixel to either side.
        assertEquals(head.getWidth() / 2, (title.getLeft() + title.getRight()) / 2, 1);
        assertEquals(head.getWidth(), box.getRight());
        assertTrue(box.getLeft() > title.getRight());
        assertEquals(home.main.findViewById(R.id.tvMessage).getRight(), tip.getLeft());

        home.main.findViewById(R.id.rlMessageLayout).performClick();
        Intent next = shadowOf(home.main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        // The tip must hide on the click itself, before the message screen is even built.
        assertEquals(View.GONE, tip.getVisibility());

        // Built from the captured intent; this screen is not in ActivityFragmentTest's cleanup
        // list.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Waits until the first child is a row holding a title, not merely until the list has
        // children.
        TestBackend.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvTitle) != null);
        assertEquals("挑战结算", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("你获得奖励金10.00元。", text(list.getChildAt(0), R.id.tvContent));

        // Up to 50 polls 100 ms apart, about five seconds, for the unread count to reach 0 before
        // the final check.
        for (int i = 0; i < 50 && unread() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, unread());
    }

    private static int unread() throws Exception {
        Recorder unread = new Recorder();
        new MessageRepository().getMessageNumbers(null, unread);
        TestBackend.await(() -> unread.completes > 0);
        return ((MessageNumberBean) unread.bean).count;
    }
}
