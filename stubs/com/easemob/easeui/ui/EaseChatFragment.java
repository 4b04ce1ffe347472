/* Stand-in for EaseUI's EaseChatFragment (not the real library): a support Fragment that shows nothing and
 * only holds its arguments ("chatType", "userId"). */
package com.easemob.easeui.ui;

import android.support.v4.app.Fragment;

public class EaseChatFragment extends Fragment {
}
