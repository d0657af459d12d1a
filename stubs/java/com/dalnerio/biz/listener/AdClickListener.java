// Stand-in for the com.dalnerio ad SDK (not served): a click on a part of an ad view.
package com.dalnerio.biz.listener;

import android.view.View;

public interface AdClickListener extends View.OnClickListener {
}
