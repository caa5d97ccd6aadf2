// Stand-in for an unidentified library interface that MultiRoleHandler names and never uses (no members are called through it).
package ja;

public interface m_2 {
}
