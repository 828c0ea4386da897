package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.UIElement;
import com.mirevo.web.modules.webreport.client.ui.UIModel;

/**
 * The interface for the panels that make up a wizzard.<p>
 */
public interface WizzardPanel extends UIModel, UIElement {

  /**
   * These are the values returned by getPanelType. TablePanel and TablePanel4ReEnter both return
   * TYPE_TABLE, so the type alone does not tell them apart.
   */
  public static final int TYPE_PAGE = 0;
  public static final int TYPE_LAYOUT = 1;
  public static final int TYPE_DATA = 2;
  public static final int TYPE_STYLE = 3;
  public static final int TYPE_CHART = 4;
  public static final int TYPE_TABLE = 5;
  public static final int TYPE_CROSS = 6;

  /**
   * Returns the panel's title.
   *
   * @return The title.
   */
  public Label getPanelTitle();

  /**
   * Returns the panel's type.
   *
   * @return One of the TYPE_ constants.
   */
  public int getPanelType();
}
