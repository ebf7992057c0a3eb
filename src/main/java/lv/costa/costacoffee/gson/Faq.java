/*
 * Title and text pair for a FAQ entry, set in the constructor and read-only afterwards.
 */
package lv.costa.costacoffee.gson;

public class Faq {

    private String title;
    private String text;

    public Faq(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
