/*
 * Empty context object passed through Packet's read and write.
 */
package WelmeTec;

class PacketContext
{
}
