package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.modules.webreport.client.ui.UIModel;
import com.mirevo.web.util.Discardable;

/**
 * The interface for the wizzard. A wizzard with many panels<p>
 */
public interface Wizzard extends UIModel, Discardable {

  /**
   * Adds a panel to the wizzard.
   *
   * @param panel The panel to add.
   */
  public void addWizzardPanel(WizzardPanel panel);

  /**
   * Returns the panel at the given position.
   *
   * @param index The panel position.
   *
   * @return The panel.
   */
  public WizzardPanel getWizzardPanel(int index);

  /**
   * Returns the number of panels.
   *
   * @return The panel count.
   */
  public int size();

  /**
   * Returns the currently active panel.
   *
   * @return The active panel.
   */
  public WizzardPanel getActiveWizzardPanel();

  /**
   * Moves to the next panel.
   */
  public void nextPanel();

  /**
   * Moves to the previous panel.
   */
  public void previousPanel();

  /**
   * Makes the panel with the given name the active one.
   *
   * @param name The panel name.
   */
  public void gotoPanel(String name);
}
