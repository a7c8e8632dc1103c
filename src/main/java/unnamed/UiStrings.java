/*
 * Holds fixed English UI text in a static map keyed by string IDs, filled once when the class
 * initializes.
 */
package unnamed;

import java.util.HashMap;

/**
 * String values for UI.
 */
public class UiStrings {

    /**
     * Public and mutable, so any code can add or replace entries; absent keys return null.
     */
    public static final HashMap<String, String> STRINGS = new HashMap<String, String>();

    static {
        // The \n splits the hint over two lines.
        STRINGS.put("complex_video_player_controls_hint", "Tap to display \n video controls");

        STRINGS.put("complex_video_cannot_be_played", "This video cannot be played");
        STRINGS.put("complex_video_server_error", "Server error.");
        STRINGS.put("complex_video_unknown_error", "Unknown error.");
        STRINGS.put("complex_video_media_player_error", "Media Player Error");

        STRINGS.put("no_network_connectivity", "No Network Connectivity");
        STRINGS.put("no_network_dialog_connect", "Connect");

        STRINGS.put("progress_dialog_loading", "Loading, please wait...");
    }
}
