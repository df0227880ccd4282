/*
 * Contract for a post that can build its own View for display.
 */
package my.com.dranonex.Interfaces;

import android.view.View;

public interface IPost {
    abstract View display();
}
