/*
 * Builds the model for a dialog that inserts FLASH, REAL or MEDIA multimedia content. The first
 * refresh loads the default attribute maps of all three types, passes them to V.putContextValue
 * and builds UI elements from the FLASH map, and a flag skips that work on later refreshes. Each
 * refresh then rebinds the elements and fills the "qualitys" view logic with one Option per Flash
 * quality string, built with the user's locale.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.MultiMediaTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.report.ole.OLEObjectConstant;

public class InsertMultiMediaDialog extends BaseUIModel
{
    /**
     * Shared by element building and the quality options, so both use ids that begin with
     * "media_".
     */
    private String idPrefix = "media_";

    public Label labFlash;
    public Label labRealMediaFile;
    public Label labWindowsMediaFile;
    public Label labFileName;
	public Label labPluginPage;
    public Label labProperties;
    public Label labMovieQuality;
    public Label labLoopNumber;
    public Label labPlayCount;
    public Label labBrowse;
   
    public Check chkPlay;
    public Check chkCenter;
    public Check chkLoopFlash;
    public Check chkAutoStartMedia;
    public Check chkAutoStartReal;   
    public Check chkAutoRewind;
  	public Check chkLoopReal;
  	
    /**
     * Set at the end of initFlashProperties, so the maps are loaded and the elements built only on
     * the first refresh.
     */
    private boolean flashPropertiesInitialized = false;
    
	public InsertMultiMediaDialog(WRPTCActionEnv env) throws WRException
	{
		super(InsertMultiMediaDialog.class.getName());
		this.env = env;
	}
	
	@Override
	public JSONObject getJSONData()
	{
		return null;
	}
	
    private void initFlashProperties() {
        if (flashPropertiesInitialized)  return;
    	Map flashProperties = MultiMediaTypes.FLASH.getDefaultAttributes();
    	Map realProperties = MultiMediaTypes.REAL.getDefaultAttributes();
    	Map mediaProperties = MultiMediaTypes.MEDIA.getDefaultAttributes();
    	V.putContextValue("FlashProperties", flashProperties);
    	V.putContextValue("RealProperties", realProperties);
    	V.putContextValue("MediaProperties", mediaProperties);
        // Only the FLASH map drives element building; the REAL and MEDIA maps are only passed to
        // the context.
        buildUIElements(idPrefix, flashProperties, true);
        flashPropertiesInitialized = true;
    }
    
	@Override
	public void refresh()
	{
        // Runs before bindsUIElements, so the elements built on first use are in place when
        // binding happens.
        initFlashProperties();
        bindsUIElements(true);
    	List qualities = null;
    	ViewLogic qualitysLogic = V.getViewLogic("qualitys");
    	qualities = createQualityOptions( OLEObjectConstant.FLASH_QUALITY_STRING );
    	// Quality options are handed over only when the view has a "qualitys" logic and the list
    	// is not empty; the iteration count equals the option count.
    	if( qualitysLogic != null && qualities.size() > 0){	    	
    		qualitysLogic.setIterations(qualities.size());
    		qualitysLogic.putContextValue("Qualitys",qualities);
    	}
    }

    /**
     * Each string becomes an Option whose id is the prefix plus the string with every whitespace
     * character replaced by an underscore, and whose index is its position from zero; for example,
     * "Best Fit" first in the array gives id "media_Best_Fit" with index 0.
     */
    private List createQualityOptions( String []strings) {
        List ret = new ArrayList();
    	int index = 0;
        Locale locale = env.getReportWindow().getUserInfo().getLocale();
        for (String string: strings) {
        	Option option = new Option(idPrefix +  string.replaceAll("\\s", "_"), string, locale);
        	option.setIndex(index++);
        	ret.add(option);
        }
        return ret;
    }
}
