package WelmeTec;

public abstract class Expression extends Node {
}
