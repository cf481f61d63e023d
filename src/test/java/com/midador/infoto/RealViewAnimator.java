package com.midador.infoto;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (the viewer's ViewFlipper) run its own code: Robolectric's default shadow keeps
 * its own slide index, which neither wraps around nor follows inserts as the real one does.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
