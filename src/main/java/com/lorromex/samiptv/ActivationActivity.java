/*
 * Runs the activation screen: the user enters a numeric activation code of up to 12 digits and,
 * optionally, a sponsor code of up to 6 digits, using remote or keyboard digit keys or an
 * on-screen keypad. onCreate sizes the card, code boxes and keypad from the screen width, wires
 * the listeners and pre-fills any stored code. appendDigit, deleteLast and onKeyDown edit
 * whichever buffer parrainMode selects, and every edit ends in refreshDisplay, which redraws the
 * boxes, the sponsor row, the hint and the activate button from the current state. submitCode
 * switches to the loading state and starts ActivationTask; while loading stays true, all input and
 * further submits are ignored.
 */
package com.lorromex.samiptv;

import app.iptv.ActionClickListener;
import app.iptv.ActivationClickListener;
import app.iptv.ActivationFocusListener;
import app.iptv.ActivationTaskKt;
import app.iptv.AppUtils;
import app.iptv.LongClickListener;
import app.iptv.PreferenceStore;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;


/**
 * Écran d'activation : saisie du code (12 cases remplies par les chiffres de la
 * télécommande ou par le clavier à l'écran) + option parrainage.
 */
public final class ActivationActivity extends AppCompatActivity {

    /**
     * Store for device and activation data; it supplies the device id and any previously saved
     * code.
     */
    public PreferenceStore prefs;
    public Button activateBtn;
    public ProgressBar progress;
    public TextView message;
    public TextView parrainName;
    public TextView parrainHint;

    /**
     * Holds only ASCII digits, because appendDigit converts other digit forms before appending and
     * the pre-fill keeps digits only.
     */
    public final StringBuilder code = new StringBuilder();        // 12 chiffres max
    public final StringBuilder parrainCode = new StringBuilder(); // 6 chiffres max

    /**
     * Chooses which buffer receives keypad input: false writes to code, true writes to
     * parrainCode.
     */
    public boolean parrainMode = false;
    /**
     * Set only through setLoading; while true, appendDigit, deleteLast and submitCode do nothing
     * and the activate button stays disabled.
     */
    public boolean loading = false;
    public ArrayList<TextView> boxes;
    public ArrayList<Button> keys;
    public View parrainRow;
    /**
     * The 520 default is replaced in onCreate before any box or key is sized.
     */
    public int contentWidth = 520; // largeur utile de la carte (dp)

    private static final String ERASE = "⌫";
    private static final String OK = "✓";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);
        prefs = new PreferenceStore(this);

        activateBtn = findViewById(R.id.activate_btn);
        progress = findViewById(R.id.progress);
        message = findViewById(R.id.message);
        TextView infoLine = findViewById(R.id.info_line);

        // Ligne d'information : identifiant et nom de l'appareil.
        String stbId = prefs.getStbId();
        infoLine.setText(getString(R.string.err_info_line, stbId, PreferenceStore.deviceName()));

        // Carte : 56 % de la largeur écran en dp, bornée entre 300dp et 520 dp.
        int screenDp = getResources().getConfiguration().screenWidthDp;
        // Example: a 960dp screen gives 537, which is capped to 520; a 480dp screen gives 268,
        // which is raised to 300.
        int cardW = Math.max(300, Math.min(520, (int) (screenDp * 0.56f)));
        findViewById(R.id.card).getLayoutParams().width = dpToPx(cardW);
        // Largeur utile du contenu (carte - padding horizontal) : sert au calcul
        // des cases et des touches du clavier.
        contentWidth = cardW - 36;

        // On force un affichage gauche-à-droite sur les zones numériques
        // (cases du code, clavier, ligne d'information).
        Iterator iterator = CollectionsKt.listOf(new Integer[]{R.id.digits, R.id.keypad, R.id.info_line}).iterator();

        while (iterator.hasNext()) {
            int viewId = ((Number) iterator.next()).intValue();
            View ltrView = this.findViewById(viewId);
            if (ltrView != null) {
                ltrView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                ltrView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }

        // Les 12 cases du code sont créées ici. Largeur d'une case :
        // (largeur utile - 56) / 12, bornée entre 20 et 34 dp ; marge gauche de
        // 4 dp, 10 dp au début de chaque groupe de 4.
        LinearLayout digitsRow = findViewById(R.id.digits);
        // 56 is the total horizontal margin of the row: two group gaps of 10dp plus nine gaps of
        // 4dp. With contentWidth 484, the raw width is (484-56)/12 = 35 by integer division.
        ArrayList<TextView> boxList = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            TextView box = new TextView(this);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            box.getPaint().setFakeBoldText(true);

            int boxW = RangesKt.coerceIn((contentWidth - 56) / 12, 20, 34);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(boxW), dpToPx(40));
            params.leftMargin = (i == 0) ? 0 : (i % 4 == 0 ? dpToPx(10) : dpToPx(4));
            box.setLayoutParams(params);

            digitsRow.addView(box);
            boxList.add(box);
        }
        boxes = boxList;

        // Clavier : largeur d'une touche = (largeur utile - 48) / 6, hauteur 38 dp.
        String[] names = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ERASE, OK};
        GridLayout keypad = findViewById(R.id.keypad);
        // Each key has 4dp of margin on each side, so six keys across use 48dp. Example:
        // (484-48)/6 = 72dp, or (264-48)/6 = 36dp on the narrowest card.
        int cellW = (contentWidth - 48) / 6;
        ArrayList<Button> keyList = new ArrayList<>();

        for (String label : names) {
            Button btn = new Button(this);
            btn.setText(label);
            btn.setAllCaps(false);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Only the confirm key uses the call-to-action background; every other key shares the
            // plain key background.
            btn.setBackgroundResource(OK.equals(label) ? R.drawable.bg_cta : R.drawable.bg_key);
            btn.setFocusable(true);
            btn.setMinHeight(0);
            btn.setMinimumHeight(0);
            btn.setMinWidth(0);
            btn.setMinimumWidth(0);
            btn.setPadding(0, 0, 0, 0);

            GridLayout.LayoutParams bp = new GridLayout.LayoutParams();
            bp.width = dpToPx(cellW);
            bp.height = dpToPx(38);
            bp.setMargins(dpToPx(4), dpToPx(3), dpToPx(4), dpToPx(3));
            btn.setLayoutParams(bp);
            // Every key gives its own label to both its click and long-click listeners, so each
            // handler knows which key fired it.
            btn.setOnClickListener(new ActionClickListener(label, 1, this));
            btn.setOnLongClickListener(new LongClickListener(label, 0, this));

            keypad.addView(btn);
            keyList.add(btn);
        }
        keys = keyList;

        // Ligne « parrain » : masquée si l'option "parrainage" n'est pas active.
        parrainRow = findViewById(R.id.parrain_row);
        parrainName = findViewById(R.id.parrain_name);
        parrainRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        parrainHint = findViewById(R.id.parrain_hint);
        parrainRow.setOnClickListener(new ActivationClickListener(this, 0));
        parrainRow.setOnFocusChangeListener(new ActivationFocusListener(this, 0));

        View digitsView = findViewById(R.id.digits);
        digitsView.setOnClickListener(new ActivationClickListener(this, 1));
        digitsView.setOnFocusChangeListener(new ActivationFocusListener(this, 1));

        // Hiding the row also silences the hint, because refreshDisplay shows a hint only while
        // the row is visible.
        if (!AppUtils.isEnabled(this, "parrainage")) {
            parrainRow.setVisibility(View.GONE);
        }

        // Pré-remplit le code d'activation déjà enregistré (chiffres seulement,
        // 12 au plus).
        String savedCode = prefs.getCode();
        if (savedCode != null) {
            StringBuilder digits = new StringBuilder();

            for (int i = 0; i < savedCode.length(); i++) {
                char c = savedCode.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                }
            }

            // Example: a stored "1234-5678" becomes "12345678" before being appended, so
            // pre-filled boxes never show separators.
            code.append(StringsKt.take(digits.toString(), 12));
        }

        // Drawn once before any error message or focus change, so the boxes and button state match
        // the pre-filled code.
        refreshDisplay();

        // Message d'échec transmis à l'écran : affiché tel quel (déjà localisé).
        String errorExtra = getIntent().getStringExtra("error");
        if (errorExtra != null) {
            showMessage(errorExtra);
        }

        activateBtn.setOnClickListener(new ActivationClickListener(this, 2));
        ((Button) findViewById(2131362098)).setOnClickListener(new ActivationClickListener(this, 3));

        // Focus initial sur la touche 5 (centre du pavé).
        keys.get(4).requestFocus();
    }

    /**
     * Each digit goes to the buffer that parrainMode selects. Input is dropped without feedback
     * while loading, when the character is not a digit, or when the buffer is full (6 sponsor
     * digits or 12 code digits).
     */
    public final void appendDigit(char c) {
        int digit = c;
        // Chiffres arabes (U+0660–U+0669) et persans (U+06F0–U+06F9) ramenés à '0'–'9'.
        if (1632 <= digit && digit < 1642) {
            digit -= 1584;
        } else if (1776 <= digit && digit < 1786) {
            digit -= 1728;
        }

        // 48 to 57 are '0' to '9'; anything else, including characters outside both converted
        // ranges, is ignored.
        if (!loading && 48 <= digit && digit < 58) {
            if (parrainMode) {
                if (parrainCode.length() >= 6) {
                    return;
                }

                parrainCode.append((char) digit);
                // A new digit hides any earlier error or server message, so stale feedback
                // disappears as soon as the user types.
                message.setVisibility(View.GONE);
                refreshDisplay();
            } else {
                if (code.length() >= 12) {
                    return;
                }

                code.append((char) digit);
                message.setVisibility(View.GONE);
                refreshDisplay();
            }
        }
    }

    /**
     * Erases one digit from the active buffer; while loading it does nothing.
     */
    public final void deleteLast() {
        if (loading) {
            return;
        }

        if (parrainMode) {
            // When the sponsor code is already empty, erasing leaves sponsor mode instead, so
            // later digits go to the activation code.
            if (parrainCode.length() == 0) {
                setParrainMode(false);
            } else {
                parrainCode.deleteCharAt(parrainCode.length() - 1);
                refreshDisplay();
            }
        } else {
            if (code.length() == 0) {
                return;
            }

            code.deleteCharAt(code.length() - 1);
            refreshDisplay();
        }
    }

    /**
     * Needs at least 4 digits, the same threshold refreshDisplay uses to enable the activate
     * button.
     */
    public final void submitCode() {
        if (loading) {
            return;
        }

        if (code.length() < 4) {
            String msg = this.getString(R.string.err_invalid_code);
            this.showMessage(msg);
        } else {
            // Loading is set before the task starts, so a second press or typed digits are refused
            // until setLoading(false) is called.
            this.setLoading(true);
            ActivationTaskKt.activationTask(this);
        }
    }

    /**
     * Rebuilds every visible part of the entry UI from code, parrainCode, parrainMode and loading,
     * so callers change state first and then call this.
     */
    public final void refreshDisplay() {
        if (parrainName != null) {
            // The underscore marks the insertion point only while sponsor digits can still be
            // typed; for example "SAM-12_" in sponsor mode, or "SAM-123456" when full.
            String cursor = (parrainMode && parrainCode.length() < 6) ? "_" : "";
            parrainName.setText("SAM-" + parrainCode + cursor);
        }

        if (parrainHint != null) {
            String hint = null;
            // A null row counts as visible, so the hint still updates if the row view is absent.
            boolean rowVisible = (parrainRow == null) || parrainRow.getVisibility() == View.VISIBLE;
            if (rowVisible) {
                // Fewer than 4 sponsor digits asks for more, 4 or more says the code is ready, and
                // outside sponsor mode a non-empty sponsor code tells the user the keypad now
                // writes to the activation code.
                if (parrainMode && parrainCode.length() < 4) {
                    hint = "✍ Tapez le code de votre ami : chiffres de la télécommande ou clavier ▼";
                } else if (parrainMode) {
                    hint = "✓ Code parrain prêt · appuyez sur ACTIVER ▶  ·  ▲ pour revenir au code";
                } else if (parrainCode.length() > 0) {
                    hint = "✍ Le clavier écrit maintenant dans le code";
                }
            }
            parrainHint.setText(hint != null ? hint : "");
            // The hint view is removed whenever no case applies, including whenever the sponsor
            // row is hidden.
            parrainHint.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        }

        int i = 0;
        for (TextView box : boxes) {
            int idx = i++;
            Character ch = StringsKt.getOrNull(code, idx);
            box.setText(ch != null ? ch.toString() : "");

            int bg;
            // Example with 5 digits: boxes 0–4 are filled, box 5 gets the focus background (only
            // outside sponsor mode), and boxes 6–11 are plain; with 12 digits no box has focus.
            if (idx < code.length()) {
                bg = R.drawable.bg_box_filled;
            } else if (idx == code.length() && !parrainMode) {
                bg = R.drawable.bg_box_focus;
            } else {
                bg = R.drawable.bg_box;
            }
            box.setBackgroundResource(bg);
        }

        // The button tracks the same 4-digit minimum as submitCode and is disabled during loading.
        activateBtn.setEnabled(code.length() >= 4 && !loading);
    }

    /**
     * Turning loading on hides the message, but turning it off leaves the message as it is. The
     * final refreshDisplay keeps the activate button in step with the new state.
     */
    public final void setLoading(boolean on) {
        loading = on;
        progress.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            message.setVisibility(View.GONE);
        }
        refreshDisplay();
    }

    public final void setParrainMode(boolean on) {
        parrainMode = on;
        // The selected state lets the row's drawable show that sponsor entry is active.
        parrainRow.setSelected(on);
        refreshDisplay();
    }

    public final void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * Converts using the display density and truncates toward zero, so fractional pixel sizes
     * round down.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        char digit;
        // Both the top-row and numpad key codes are ten consecutive values. Example: KEYCODE_7
        // minus KEYCODE_0 is 7, giving '7'.
        if (KeyEvent.KEYCODE_0 <= keyCode && keyCode < KeyEvent.KEYCODE_0 + 10) {
            digit = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode < KeyEvent.KEYCODE_NUMPAD_0 + 10) {
            digit = (char) ('0' + (keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        } else {
            // Other keys, such as navigation and back, keep their default handling, so focus
            // movement across the keypad still works.
            return super.onKeyDown(keyCode, event);
        }
        // Digit keys are consumed even when appendDigit ignores them because of loading or a full
        // buffer.
        appendDigit(digit);
        return true;
    }

    public static final int INITIAL_STATE = 0;
    /** Class-init marker read by ActionClickListener. */
    public static final int defaultValue = 0;
}
