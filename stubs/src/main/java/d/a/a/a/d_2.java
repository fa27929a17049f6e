// Stand-in for a terms-and-privacy dialog library: a non-cancelable AlertDialog with the text (links
// to the terms and privacy URLs), the policy lines, and Accept / Decline buttons.
package d.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public interface b_2 {
        void a(boolean accepted);

        void a();
    }

    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    private b_2 listener;
    private int color = Color.DKGRAY;
    private int accent = Color.BLUE;
    private String title = "";
    private String text = "";

    public d_2(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void c(String line) {
        lines.add(line);
    }

    public void a(int color) {
        this.color = color;
    }

    public void b(int accent) {
        this.accent = accent;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String text) {
        this.text = text;
    }

    public void b() {
        String s = text.replace("{accept}", "<b>Accept</b>")
                .replace("{terms}", "<a href=\"" + termsUrl + "\">").replace("{/terms}", "</a>");
        int i = s.indexOf("{privacy}");
        if (i >= 0) {
            s = s.substring(0, i) + "<a href=\"" + privacyUrl + "\">" + s.substring(i + 9);
        }
        s = s.replace("{privacy}", "</a>");

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 20, 40, 20);
        TextView main = new TextView(context);
        main.setText(Html.fromHtml(s));
        main.setLinkTextColor(accent);
        main.setMovementMethod(LinkMovementMethod.getInstance());
        box.addView(main);
        for (String line : lines) {
            TextView t = new TextView(context);
            t.setText(line);
            t.setPadding(0, 20, 0, 0);
            box.addView(t);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        TextView head = new TextView(context);
        head.setText(title);
        head.setTextSize(20);
        head.setTextColor(Color.WHITE);
        head.setBackgroundColor(color);
        head.setPadding(40, 30, 40, 30);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(head)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.a(true);
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.a();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accent);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accent);
    }
}
