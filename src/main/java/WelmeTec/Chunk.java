/*
 * An abstract class that declares no fields or methods.
 */
package WelmeTec;

abstract class Chunk
{
}
