package jet.reportLogic.objectInfo;

import jet.reportset.JetRptDataSet;

/**
 * Stand-in for the engine's map description: the Location column and the measures shown per location.
 */
public class GMapInfo extends DataContainerInfo {
	public void setUsedDataSet(boolean inherit, JetRptDataSet ds) {
		setInheritDataSet(inherit);
		setDataSet(ds);
	}
}
