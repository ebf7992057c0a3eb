/*
 * Shows a fixed list of question-and-answer entries in a vertical list, and closes with a
 * slide-out animation. onCreate inflates the layout, and initViews then looks up the back button
 * and the list. setUpButtons wires the back button, and setUpRecyclerView builds the entries and
 * hands them to FaqListAdapter. initViews must run first because the other two steps use the
 * fields it fills. The back button and the system back key both finish the screen with the same
 * left-to-right transition.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.gson.Faq;

public class FaqActivity extends AppCompatActivity {

    private static final String TAG = "FaqActivity";

    private ImageButton backButton;
    private RecyclerView faqList;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        initViews();
        setUpButtons();
        setUpRecyclerView();
    }

    /**
     * Builds the entries in display order: each title/text pair is wrapped in a Faq and appended,
     * so the list shows them top to bottom in the order they are added here. Reusing the title and
     * text variables is fine because each Faq is built before they are reassigned.
     */
    private void setUpRecyclerView() {
        ArrayList<Faq> faqs = new ArrayList<>();

        String title = "Kā tiek pieskaitīta virtuālā kafija pupiņa?";
        String text = "Virtuālā kafijas pupiņa tiek pieskaitīta par katru kafijas pirkumu. Pupiņas ieskaitīšanai, jānoskenē QR kods. Ja pirkumā ir vairākas kafijas, tad pieskaitīto virtuālo kafiju pupiņu daudzums atbilst nopirkto kafiju daudzumam. Izmantojot kuponu, kafijas pupiņa netiek pieskaiīta.";
        faqs.add(new Faq(title, text));

        title = "Kādu dzērienu bez maksas var saņemt, sakrājot 9 kafijas pupiņas?";
        text = "Var saņemt jebkuru maza vai vidēja izmēra dzērienu, izņemot iepakotās sulas, atspirdzinošos un alkoholiskos dzērienus.";
        faqs.add(new Faq(title, text));

        title = "Kā izmantot kuponus?";
        text = "Lai izmantotu kuponu ir jānoskenē atbilstošais QR kods. Kuponu atlaides nesummējas. Izmantojot kuponu, virtuālā pupiņa netiek pieskaitīta pat tad, ja pirkumā bija kafija.";
        faqs.add(new Faq(title, text));

        title = "Izmantojot kuponu, kafijas pupņa netika pieskaiīta. Kāpēc?";
        text = "Par kuponu izmantošanu kafijas pupiņa nepienākas. Lai saņemtu kafijas pupiņu, jānopērk dzēriens par pilnu cenu.";
        faqs.add(new Faq(title, text));

        title = "Vai apmaksājot pirkumu ar dāvanu kartēm vai partneru kuponiem, var izmantot kuponu?";
        text = "Nē. Kuponu var izmantot, norēķinoties par pirkumu skaidrā naudā vai ar bankas karti.";
        faqs.add(new Faq(title, text));

        title = "Kā izmantot dzimšanas dienas pārsteiguma kuponu?";
        text = "Dzimšanas dienaā tiek ģenerēts kupons, kuru jāizmanto norādītajā termiņā. Dzimšanas dienas datumu var ievadīt tikai vienu reizi. Gadījumā, ja dzimšanas dienas datums ir ievadīts kl\u0327\u016bdaini, to labot var, rakstot uz info@cafe.example, minot savu vārdu, uzvārdu, e-pasta adresi vai tālr. numuru.";
        faqs.add(new Faq(title, text));

        title = "Nevaru nomainīt paroli. Ko darīt?";
        text = "Pamēģiniet izdarīt to vēlreiz aplikācijā, rūpīgi sekojot līdzi tam, lai ievadītie dati, tai skaitā autorizācijas kods, ir ievadīts pareizi. Ja tas neizdodas aplikācijā, mēģiniet to darīt vietnē club.cafe.example. Ņemiet vērā, ka parole nedrīkst būt īsāka par 6 zīmēm.";
        faqs.add(new Faq(title, text));

        // A LinearLayoutManager built with only a context lays the rows out vertically.
        layoutManager = new LinearLayoutManager(this);
        // The list is filled once here and never changed, so the RecyclerView is told its own size
        // does not depend on its contents and can skip re-measuring itself.
        faqList.setHasFixedSize(true);
        faqList.setLayoutManager(layoutManager);
        faqList.setAdapter(new FaqListAdapter(faqs, this));
    }

    private void initViews() {
        backButton = findViewById(R.id.backButton);
        faqList = findViewById(R.id.faqList);
    }

    private void setUpButtons() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition is called right after finish so the closing screen
                // uses these slide animations instead of the theme's default.
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Handled without calling super so the same slide-out transition as the back button is
        // used when the system back key is pressed.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
