package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomImagePlaylist {

    /**
     * One image per file name, fading over 1000 ms and flipping after each duration; flipping
     * starts at once.
     */
    public static ViewFlipper GetImagePlaylist(EvadoImagePlaylist evadoImagePlaylist) {
        ViewFlipper viewflipper = new ViewFlipper(MainActivity.Main);
        ArrayList items = new ArrayList(evadoImagePlaylist.children.size());

        for (int i = 0; i < evadoImagePlaylist.FileNames.size(); i++) {
            CustomImage image = new CustomImage(evadoImagePlaylist.FileNames.get(i), evadoImagePlaylist.width, evadoImagePlaylist.height, evadoImagePlaylist.keepAspectRatio);
            ImageView v = image.CreateImage();
            viewflipper.addView(v);
        }

        AnimationManager aMan = new AnimationManager();
        // Duration is hh:mm:ss and needs its three ':'-separated integer parts, or this throws.
        String[] duration = evadoImagePlaylist.duration.split(":");
        viewflipper.setFlipInterval((Integer.parseInt(duration[0]) * 3600 + Integer.parseInt(duration[1]) * 60 + Integer.parseInt(duration[2])) * 1000);
        viewflipper.setInAnimation(aMan.createFadeIn(1000));
        viewflipper.setOutAnimation(aMan.createFadeOut(1000));
        viewflipper.startFlipping();
        items.clear();
        // The playlist's children are emptied once the flipper is built.
        evadoImagePlaylist.children.clear();
        return viewflipper;

    }
}
