/*
 * Click listener that takes a click with no effect; StoryAdapter sets it on each row's user
 * layout.
 */
package app.core;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(StoryAdapter storyAdapter) {
    }

    @Override
    public void onClick(View view) {
        // Nothing to do
    }
}
