/*
 * Adds CreateScheduleActivity's own mTopBar to the base container binding. The constructor binds
 * the parent's views first and then looks up top_bar; unbind clears mTopBar before the parent
 * releases its own bindings.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.support.annotation.UiThread;
import android.view.View;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer_ViewBinding;
import com.brilaria.schedule.presentation.widget.TopBar;

import butterknife.internal.Utils;

public class CreateScheduleActivity_ViewBinding extends BaseWebViewContainer_ViewBinding {

    private CreateScheduleActivity target;

    @UiThread
    public CreateScheduleActivity_ViewBinding(CreateScheduleActivity target, View root) {
        super(target, root);
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(root, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    }

    @Override
    public void unbind() {
        CreateScheduleActivity target = this.target;
        // A second unbind throws here, before the parent's bindings are touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTopBar = null;
        super.unbind();
    }
}
