/*
 * Receives whether the publications were fetched and saved.
 */
package lv.costa.costacoffee.api;

public interface NewsPostInterface {

    public void newsPostFinished(boolean success);
}
