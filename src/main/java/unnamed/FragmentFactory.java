/*
 * Builds gallery pages: createFragment stores a file path in the fragment's arguments, and
 * MediaFragment chooses its view from that path when created. Files ending in .mp4 become a
 * VideoView; any other file is decoded into an ImageView.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.Locale;

public class FragmentFactory {

    /**
     * One gallery page: the photo at the path in an ImageView, or the video in a VideoView for an mp4.
     */
    public static Fragment createFragment(String path) {
        Fragment fragment = new MediaFragment();
        Bundle arguments = new Bundle();
        // Kept in the arguments, not a field, so the path survives when the system recreates the
        // fragment through its no-argument constructor.
        arguments.putString("path", path);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static class MediaFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String path = getArguments().getString("path");
            // Locale.ROOT makes ".MP4" match on any device locale.
            if (path.toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                VideoView videoView = new VideoView(getActivity());
                videoView.setVideoPath(path);
                return videoView;
            }
            ImageView imageView = new ImageView(getActivity());
            // decodeFile returns null for a file it cannot decode, leaving the ImageView empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            return imageView;
        }
    }
}
