/*
 * One command step that works on a connection, an output writer and an engine.
 */
package WelmeTec;

public interface CommandHandler
{
	void process(SqlConnection oConnection, OutputWriter oOutput, Engine oEngine) throws CommandException;
}
