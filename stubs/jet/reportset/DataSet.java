package jet.reportset;

/**
 * Stand-in for the engine's data set type; JetRptDataSet is the one kind.
 */
public interface DataSet {
	String getInstName();
}
