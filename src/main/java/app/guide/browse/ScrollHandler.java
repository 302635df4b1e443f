/*
 * After every scroll it checks whether the grid can still move down and shows or hides the arrow
 * to match.
 */
package app.guide.browse;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/** Shows the arrow below the grid while more items lie further down. */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    public final VerticalGridView grid;
    public final View arrow;

    public ScrollHandler(VerticalGridView grid, View arrow) {
        this.grid = grid;
        this.arrow = arrow;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Direction 1 means downward; INVISIBLE keeps the arrow's space in the layout.
        arrow.setVisibility(grid.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
