/*
 * Shows a grid of puzzle layout previews from a list of PuzzleModel, each drawn in a display-only
 * puzzle view and filled from one shared list of pieces. setData replaces both lists and rebinds
 * every row; binding styles models flagged selected with highlight colours, padding and no outer
 * line, and resets those properties otherwise. Taps go through onPuzzleClick, which takes a theme
 * id from grid or slant layout models and hands the item, theme, whole model list and position to
 * the listener set by setSelectListener. The listener must be set before taps for anything to be
 * reported.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemPuzzleBinding;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.PhotoGridActivity;
import com.lorsaria.gpsphotolocation.datalayers.model.PuzzleModel;

import java.util.ArrayList;
import java.util.List;

import gridlayout.GridLayoutModel;
import slantlayout.SlantLayoutModel;
import puzzle.Item;
import puzzle.PuzzlePiece;

public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    private List<PuzzleModel> puzzles = new ArrayList<>();
    /**
     * One list shared by every preview; the same list object can be passed to several puzzle
     * views.
     */
    private List<PuzzlePiece> pieces = new ArrayList<>();

    /**
     * Stays null until setSelectListener is called; taps are then ignored.
     */
    private PuzzleSelectListener selectListener;

    private PhotoGridActivity activity;

    public PuzzleAdapter(PhotoGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is reported without a listener. themeIndex stays 0 for items that are neither grid
     * nor slant layout models.
     */
    private void onPuzzleClick(Item item, int i, View view) {
        if (selectListener != null) {
            int themeIndex = 0;
            if (item instanceof GridLayoutModel) {
                themeIndex = ((GridLayoutModel) item).getThemeId();
            } else if (item instanceof SlantLayoutModel) {
                themeIndex = ((SlantLayoutModel) item).getThemeId();
            }
            selectListener.onPuzzleSelected(item, themeIndex, puzzles, i);
        }
    }

    @Override
    public int getItemCount() {
        // setData may store null, so the count falls back to 0 and no row is bound.
        if (puzzles == null)
            return 0;
        return puzzles.size();
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder puzzleViewHolder, int i) {
        Item puzzleLayout = puzzles.get(i).getPuzzleLayout();
        // Every preview draws its lines and has touch turned off, so it is shown but not edited
        // here.
        puzzleViewHolder.binding.puzzleView.setNeedDrawLine(true);
        puzzleViewHolder.binding.puzzleView.setNeedDrawOuterLine(true);
        puzzleViewHolder.binding.puzzleView.setTouchEnable(false);
        puzzleViewHolder.binding.puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleViewHolder.itemView.setOnClickListener(view -> onPuzzleClick(puzzleLayout, i, view));

        // Selected rows get the highlight colours and miniPadding on all four sides; the else
        // branch restores each of these properties because holders are recycled.
        if (puzzles.get(i).isSelected()) {
            puzzleViewHolder.binding.contentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selectedItemColor));
            puzzleViewHolder.binding.lineLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selectedItemLineColor));
            puzzleViewHolder.binding.puzzleView.setNeedDrawOuterLine(false);
            int padding = (int) activity.getResources().getDimension(R.dimen.miniPadding);
            puzzleViewHolder.binding.contentLayout.setPadding(padding, padding, padding, padding);
        } else {
            puzzleViewHolder.binding.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            puzzleViewHolder.binding.lineLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.transparent));
            puzzleViewHolder.binding.puzzleView.setNeedDrawOuterLine(true);
            puzzleViewHolder.binding.contentLayout.setPadding(0, 0, 0, 0);
        }

        // A null or empty pieces list leaves the preview with no pieces.
        if (pieces != null && !pieces.isEmpty()) {
            int picCount = pieces.size();
            // With at least as many pieces as areas the whole list is passed at once, e.g. 6
            // pieces for a 4-area layout are all handed over.
            if (puzzleLayout.getPieceCount() <= picCount) {
                puzzleViewHolder.binding.puzzleView.setPieces(pieces);
                return;
            }

            // Fewer pieces than areas: reuse pieces cyclically to fill the layout
            for (int j = 0; j < puzzleLayout.getPieceCount(); j++) {
                // With 2 pieces and 5 areas, j % 2 gives pieces 0, 1, 0, 1, 0.
                puzzleViewHolder.binding.puzzleView.addPiece(pieces.get(j % picCount));
            }
        }

    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemPuzzleBinding binding = ItemPuzzleBinding.inflate(LayoutInflater
                .from(viewGroup.getContext()), viewGroup, false);
        return new PuzzleViewHolder(binding);

    }

    /**
     * Both lists are stored as given, not copied; notifyDataSetChanged rebinds every row.
     */
    public void setData(ArrayList<PuzzleModel> puzzles, List<PuzzlePiece> pics) {
        this.puzzles = puzzles;
        this.pieces = pics;
        notifyDataSetChanged();
    }

    public void setSelectListener(PuzzleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        ItemPuzzleBinding binding;

        public PuzzleViewHolder(ItemPuzzleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface PuzzleSelectListener {
        /**
         * adapterPosition is the position the row had when it was bound.
         */
        void onPuzzleSelected(Item puzzleLayout, int themeIndex, List<PuzzleModel> puzzles, int adapterPosition);
    }

}
