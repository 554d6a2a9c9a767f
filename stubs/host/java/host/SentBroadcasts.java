// Stand-in for how Android sends a broadcast: the system takes a copy of the Intent when it is sent, so the
// sender may change and send the same Intent again. Robolectric delivers the sender's own Intent later, on the
// main looper, so this shadow hands it a copy, as the device would.
package host;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SentBroadcasts extends ShadowContextImpl {

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		super.sendBroadcast(new Intent(intent));
	}
}
