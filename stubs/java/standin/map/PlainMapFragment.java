package standin.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the map tile renderer (the map library's map fragment, which draws map tiles from a
 * tile service). It draws no tiles: it keeps a camera (centre and zoom), markers and one line, and
 * draws them as plain shapes on a plain background with a tile grid, in Web Mercator with 256 dp
 * tiles. A drag moves the camera; a tap on a marker selects it, shows its title and snippet and
 * tells the listener.
 */
public class PlainMapFragment extends Fragment {

    public interface Listener {
        /** The fragment has made its view. */
        void onViewReady();

        /** The view is attached, so the map has its size. */
        void onMapLoaded();

        /** A drag moved the camera. */
        void onCameraMoved();

        /** A tap selected the marker. */
        void onMarkerTapped(Marker marker);
    }

    public static class Marker {
        public double lat, lon;
        public Bitmap icon;
        public boolean visible = true;
        public float anchorU = 0.5f, anchorV = 1f;
        public String title, snippet;
        /** What the map's user keeps with the marker. */
        public Object tag;
    }

    static final double MAX_LAT = 85.05112878;
    static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public double latitude, longitude;
    public float zoom = 2;
    /** Keeps the camera centre in the middle of the area inside the padding. */
    public final Rect padding = new Rect();
    public final ArrayList<Marker> markers = new ArrayList<>();
    public Marker selected;
    /** The line: lat, lon pairs. */
    public double[] line = new double[0];
    public int lineColor = Color.BLUE;

    private Listener mListener;
    private View mView;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Marker addMarker(double lat, double lon) {
        Marker m = new Marker();
        m.lat = lat;
        m.lon = lon;
        markers.add(m);
        redraw();
        return m;
    }

    public void redraw() {
        if (mView != null) mView.invalidate();
    }

    public int getWidth() {
        return mView != null && mView.getWidth() > 0 ? mView.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return mView != null && mView.getHeight() > 0 ? mView.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Centres the camera on the box and picks the largest zoom (at most 21) that shows it. */
    public void showBounds(double southLat, double westLon, double northLat, double eastLon) {
        double dx = (worldX(eastLon) - worldX(westLon)) * 256 * DENSITY;
        double dy = (worldY(southLat) - worldY(northLat)) * 256 * DENSITY;
        double w = getWidth() - padding.left - padding.right, h = getHeight() - padding.top - padding.bottom;
        zoom = (float) Math.max(0, Math.min(21, Math.log(Math.min(w / dx, h / dy)) / Math.log(2)));
        longitude = (westLon + eastLon) / 2;
        latitude = latOf((worldY(southLat) + worldY(northLat)) / 2);
        redraw();
    }

    public PointF toScreen(double lat, double lon) {
        double size = 256 * DENSITY * Math.pow(2, zoom);
        return new PointF((float) (centreX() + (worldX(lon) - worldX(longitude)) * size),
                (float) (centreY() + (worldY(lat) - worldY(latitude)) * size));
    }

    /** The point on the screen as {lat, lon}. */
    public double[] fromScreen(float x, float y) {
        double size = 256 * DENSITY * Math.pow(2, zoom);
        return new double[] { latOf(worldY(latitude) + (y - centreY()) / size),
                (worldX(longitude) + (x - centreX()) / size) * 360 - 180 };
    }

    private float centreX() {
        return padding.left + (getWidth() - padding.left - padding.right) / 2f;
    }

    private float centreY() {
        return padding.top + (getHeight() - padding.top - padding.bottom) / 2f;
    }

    /** Mercator position in the world square, 0..1 from west and from north. */
    static double worldX(double lon) {
        return (lon + 180) / 360;
    }

    static double worldY(double lat) {
        double r = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    static double latOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new MapView(getActivity());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListener.onViewReady();
        view.post(new Runnable() {
            @Override
            public void run() {
                mListener.onMapLoaded();
            }
        });
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }

    class MapView extends View {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float mDownX, mDownY, mLastX, mLastY;
        boolean mDragging;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 228, 216));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.rgb(210, 205, 190));
            // tile edges: the world's top left corner is on a tile edge
            float tile = 256 * DENSITY;
            double size = tile * Math.pow(2, zoom);
            for (float x = (float) ((centreX() - worldX(longitude) * size) % tile); x < getWidth(); x += tile) canvas.drawLine(x, 0, x, getHeight(), mPaint);
            for (float y = (float) ((centreY() - worldY(latitude) * size) % tile); y < getHeight(); y += tile) canvas.drawLine(0, y, getWidth(), y, mPaint);

            if (line.length >= 4) {
                Path path = new Path();
                for (int i = 0; i + 1 < line.length; i += 2) {
                    PointF p = toScreen(line[i], line[i + 1]);
                    if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
                }
                mPaint.setColor(lineColor);
                mPaint.setStrokeWidth(4 * DENSITY);
                canvas.drawPath(path, mPaint);
            }

            mPaint.setStyle(Paint.Style.FILL);
            for (Marker m : markers) {
                if (!m.visible) continue;
                PointF p = toScreen(m.lat, m.lon);
                if (m.icon != null) {
                    canvas.drawBitmap(m.icon, p.x - m.anchorU * m.icon.getWidth(), p.y - m.anchorV * m.icon.getHeight(), null);
                } else {
                    mPaint.setColor(Color.DKGRAY);
                    canvas.drawCircle(p.x, p.y, 6 * DENSITY, mPaint);
                }
            }
            if (selected != null && selected.title != null) {
                PointF p = toScreen(selected.lat, selected.lon);
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(14 * DENSITY);
                String text = selected.snippet != null ? selected.title + " - " + selected.snippet : selected.title;
                canvas.drawText(text, p.x - mPaint.measureText(text) / 2, p.y - 40 * DENSITY, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = x;
                    mDownY = mLastY = y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDragging |= Math.hypot(x - mDownX, y - mDownY) > 8 * DENSITY;
                    if (mDragging) {
                        double[] centre = fromScreen(centreX() - (x - mLastX), centreY() - (y - mLastY));
                        latitude = centre[0];
                        longitude = centre[1];
                        mLastX = x;
                        mLastY = y;
                        invalidate();
                        mListener.onCameraMoved();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mDragging) {
                        selected = null;
                        for (Marker m : markers) {
                            PointF p = toScreen(m.lat, m.lon);
                            if (m.visible && Math.hypot(x - p.x, y - p.y) < 24 * DENSITY) selected = m;
                        }
                        invalidate();
                        if (selected != null) mListener.onMarkerTapped(selected);
                    }
                    break;
            }
            return true;
        }
    }
}
