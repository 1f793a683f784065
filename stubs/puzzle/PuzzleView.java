/*
 * Stand-in for the collage (puzzle) library's view, as the app uses it (puzzle.PuzzleView): lays
 * out the cells of an Item, draws each cell's piece centre-cropped and clipped to the cell, draws
 * the lines, and reports taps on cells. Cell 0 holds the map image (the app keeps the map in slot
 * 0 of its image list), so it is the map-editable cell.
 */
package puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    /** Fill of a cell that has no piece, so an empty layout still shows its cells. */
    private static final int EMPTY_CELL_COLOR = 0xFFE0E0E0;

    public interface OnPieceSelectedListener {
        void onSelectionCleared();

        void onPieceSelected(PuzzleCell piece, int index);

        void onPieceClicked(PuzzleCell piece, int index);
    }

    private final List<PuzzleCell> cells = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect source = new Rect();
    private Item puzzleLayout;
    private PuzzleCell selected;
    private OnPieceSelectedListener listener;
    private int nextPiece;
    private float piecePadding;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF424242);
        linePaint.setStrokeWidth(2);
        selectedLinePaint.setStyle(Paint.Style.STROKE);
        selectedLinePaint.setColor(Color.GREEN);
        selectedLinePaint.setStrokeWidth(2);
    }

    /** Replaces the cells with the layout's cells, all empty and unselected. */
    public void setPuzzleLayout(Item layout) {
        puzzleLayout = layout;
        cells.clear();
        selected = null;
        nextPiece = 0;
        for (int i = 0; i < layout.getPieceCount(); i++) {
            cells.add(new PuzzleCell(i == 0));
        }
        layoutCells();
        invalidate();
    }

    public List<PuzzleCell> getPuzzlePieces() {
        return cells;
    }

    /** The cell last selected by a tap, or null when none is. */
    public PuzzleCell getSelectedPiece() {
        return selected;
    }

    /** Puts the piece into the next cell in order, going round to the first after the last. */
    public void addPiece(PuzzlePiece piece) {
        if (cells.isEmpty()) {
            return;
        }
        cells.get(nextPiece).setPiece(piece);
        nextPiece = (nextPiece + 1) % cells.size();
        invalidate();
    }

    /** Puts piece i into cell i and empties the cells left over; extra pieces are dropped. */
    public void setPieces(List<PuzzlePiece> pieces) {
        int placed = Math.min(pieces.size(), cells.size());
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setPiece(i < placed ? pieces.get(i) : null);
        }
        nextPiece = cells.isEmpty() ? 0 : placed % cells.size();
        invalidate();
    }

    /**
     * Shows the image in the selected cell as a real photo. {@code path} is where the image came
     * from; the view does not keep it.
     */
    public void setPieceImage(Bitmap bitmap, String path) {
        if (selected == null) {
            return;
        }
        selected.setPiece(new PuzzlePiece(bitmap, true));
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    /** When false the view ignores touches, so they reach its parent. */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Whether to outline every cell. */
    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    /** Whether to outline the whole view. */
    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    /** The width in pixels of the lines and of the selected cell's outline. */
    public void setLineSize(int lineSize) {
        linePaint.setStrokeWidth(lineSize);
        selectedLinePaint.setStrokeWidth(lineSize);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedLinePaint.setColor(color);
        invalidate();
    }

    /** Cell edges cannot be dragged in this view, so it draws no handle bars and keeps no colour. */
    public void setHandleBarColor(int color) {
    }

    /** Pieces change at once in this view, so there is no animation to time. */
    public void setAnimateDuration(int duration) {
    }

    /** The gap in pixels between each cell's edges and its image. */
    public void setPiecePadding(float padding) {
        piecePadding = padding;
        layoutCells();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells();
    }

    private void layoutCells() {
        for (int i = 0; i < cells.size(); i++) {
            float[] outline = puzzleLayout.getCellOutline(i, getWidth(), getHeight());
            cells.get(i).setOutline(piecePadding > 0 ? inset(outline, piecePadding) : outline);
        }
    }

    /**
     * Moves each edge of a convex outline inwards by {@code distance} and returns the corners
     * where the moved edges meet.
     */
    private static float[] inset(float[] outline, float distance) {
        int n = outline.length / 2;
        float cx = 0, cy = 0;
        for (int i = 0; i < n; i++) {
            cx += outline[2 * i] / n;
            cy += outline[2 * i + 1] / n;
        }
        // Per edge: a point on the moved edge and the edge's direction.
        float[] px = new float[n], py = new float[n], dx = new float[n], dy = new float[n];
        for (int i = 0; i < n; i++) {
            float x0 = outline[2 * i], y0 = outline[2 * i + 1];
            float x1 = outline[2 * ((i + 1) % n)], y1 = outline[2 * ((i + 1) % n) + 1];
            float len = (float) Math.hypot(x1 - x0, y1 - y0);
            dx[i] = (x1 - x0) / len;
            dy[i] = (y1 - y0) / len;
            float nx = -dy[i], ny = dx[i];
            if ((cx - x0) * nx + (cy - y0) * ny < 0) {
                nx = -nx;
                ny = -ny;
            }
            px[i] = x0 + nx * distance;
            py[i] = y0 + ny * distance;
        }
        float[] result = new float[outline.length];
        for (int i = 0; i < n; i++) {
            int prev = (i + n - 1) % n;
            float cross = dx[prev] * dy[i] - dy[prev] * dx[i];
            float t = ((px[i] - px[prev]) * dy[i] - (py[i] - py[prev]) * dx[i]) / cross;
            result[2 * i] = px[prev] + dx[prev] * t;
            result[2 * i + 1] = py[prev] + dy[prev] * t;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PuzzleCell cell : cells) {
            canvas.save();
            canvas.clipPath(cell.getPath());
            PuzzlePiece piece = cell.getPiece();
            if (piece != null && piece.getBitmap() != null) {
                drawCentreCropped(canvas, piece.getBitmap(), cell.getBounds());
            } else {
                canvas.drawColor(EMPTY_CELL_COLOR);
            }
            canvas.restore();
            if (needDrawLine) {
                canvas.drawPath(cell.getPath(), linePaint);
            }
        }
        if (needDrawOuterLine) {
            float half = linePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
        for (PuzzleCell cell : cells) {
            if (cell.isSelected()) {
                canvas.drawPath(cell.getPath(), selectedLinePaint);
            }
        }
    }

    /** Scales the bitmap to cover the rectangle and draws its centre part. */
    private void drawCentreCropped(Canvas canvas, Bitmap bitmap, Rect target) {
        if (target.isEmpty()) {
            return;
        }
        float scale = Math.max((float) target.width() / bitmap.getWidth(),
                (float) target.height() / bitmap.getHeight());
        int width = Math.round(target.width() / scale);
        int height = Math.round(target.height() / scale);
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        source.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, source, target, bitmapPaint);
    }

    /**
     * A tap on a cell selects it (onPieceSelected) or, when it is already selected, clicks it
     * (onPieceClicked); a tap outside every cell clears the selection (onSelectionCleared).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapAt(event.getX(), event.getY());
        }
        return true;
    }

    private void tapAt(float x, float y) {
        int index = -1;
        for (int i = cells.size() - 1; i >= 0; i--) {
            if (cells.get(i).contains(x, y)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            selected = null;
            for (PuzzleCell cell : cells) {
                cell.setSelected(false);
            }
            invalidate();
            if (listener != null) {
                listener.onSelectionCleared();
            }
            return;
        }
        PuzzleCell cell = cells.get(index);
        boolean again = cell == selected && cell.isSelected();
        selected = cell;
        for (PuzzleCell other : cells) {
            other.setSelected(other == cell);
        }
        invalidate();
        if (listener == null) {
            return;
        }
        if (again) {
            listener.onPieceClicked(cell, index);
        } else {
            listener.onPieceSelected(cell, index);
        }
    }
}
