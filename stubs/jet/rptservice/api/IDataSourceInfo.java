package jet.rptservice.api;

/**
 * Stand-in for the engine's description of a data source binding (a type only: nothing reads it).
 */
public interface IDataSourceInfo {
}
