/*
 * Menu callback for KidsActivity. invoke() runs the action chosen by kind and always returns
 * Unit.INSTANCE. Cases 0, 2 and 3 stay inside the activity through openSection; the other cases start a
 * different screen.
 */
package app.iptv;

import android.content.Intent;

import com.lorromex.samiptv.AcademyActivity;
import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.KidsActivity;
import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.QuranActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Actions du menu enfants. */
public final class KidsMenuAction implements Function0 {
    public final int kind;
    public final KidsActivity activity;

    public KidsMenuAction(KidsActivity activity, int kind) {
    	this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        KidsActivity kidsActivity = this.activity;
        // Mapping: 0 live, 2 vod, 3 series; 1 ProfilesActivity; 4 and 6 EmissionsActivity in
        // kids_cartoons or kids_songs mode; 5 AcademyActivity; any other value QuranActivity.
        switch (this.kind) {
            case 0:
                kidsActivity.openSection("live");
            break;
            case 1:
                kidsActivity.startActivity(new Intent(kidsActivity, ProfilesActivity.class));
                // Only case 1 finishes KidsActivity after starting the next screen; every other
                // case opens its screen on top of it.
                kidsActivity.finish();
            break;
            case 2:
                kidsActivity.openSection("vod");
            break;
            case 3:
                kidsActivity.openSection("series");
            break;
            case 4:
                kidsActivity.startActivity(new Intent(kidsActivity, EmissionsActivity.class).putExtra("mode", "kids_cartoons"));
            break;
            case 5:
                kidsActivity.startActivity(new Intent(kidsActivity, AcademyActivity.class));
            break;
            case 6:
                kidsActivity.startActivity(new Intent(kidsActivity, EmissionsActivity.class).putExtra("mode", "kids_songs"));
            break;
            default:
                kidsActivity.startActivity(new Intent(kidsActivity, QuranActivity.class));
            break;
        }
        return Unit.INSTANCE;
    }
}
