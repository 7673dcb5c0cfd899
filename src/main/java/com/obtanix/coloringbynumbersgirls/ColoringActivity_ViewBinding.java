/*
 * Binds ColoringActivity's hint, bomb and wand buttons to ConsumeLayout views found by id, and
 * clears those fields again on unbind. The one-argument constructor searches from the activity's
 * decor view.
 */
package com.obtanix.coloringbynumbersgirls;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveren.coloringlib.consume.ConsumeLayout;

public class ColoringActivity_ViewBinding implements Unbinder {
  private ColoringActivity target;

  public ColoringActivity_ViewBinding(ColoringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ColoringActivity_ViewBinding(ColoringActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a ConsumeLayout. The
    // quoted string names the field in that error.
    target.btnHint = Utils.findRequiredViewAsType(source, R.id.hintBtn, "field 'btnHint'", ConsumeLayout.class);
    target.btnBomb = Utils.findRequiredViewAsType(source, R.id.bombBtn, "field 'btnBomb'", ConsumeLayout.class);
    target.btnWand = Utils.findRequiredViewAsType(source, R.id.wandBtn, "field 'btnWand'", ConsumeLayout.class);
  }

  @Override
  public void unbind() {
    ColoringActivity target = this.target;
    // Unbinding works once, and a second call throws IllegalStateException because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHint = null;
    target.btnBomb = null;
    target.btnWand = null;
  }
}
