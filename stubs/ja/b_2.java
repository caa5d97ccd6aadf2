// Stand-in for an unidentified library interface that ReportCollector names and never uses (no members are called through it).
package ja;

public interface b_2 {
}
