package WelmeTec;

public interface SqlConnection extends DataConnection {
}
