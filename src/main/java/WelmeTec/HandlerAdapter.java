/*
 * Gives a tree traversal one NodeHandler, created for the root in init and switched off there.
 * That same instance is attached to each parent container and each visited container, and it is
 * returned as every visit result.
 */
package WelmeTec;

public class HandlerAdapter extends TreeVisitor<TreeNode>
{
	private NodeHandler handler;
	
	HandlerAdapter(TreeNode tree)
	{
		super(tree);
	}

	@Override
	protected void init(TreeNode root)
	{
		this.handler = new TreeNodeHandler(root);
		setHandlerEnabled(false);
    }
	
    public NodeHandler getHandler()
    {
    	return this.handler;
    }
    
    private void setHandlerEnabled(boolean enabled)
    {
		getHandler().setEnabled(enabled);
    }
    
	@Override
	protected NodeHandler visit(TreeItem<TreeNode> parent, TreeNode node) throws Exception
	{
		// Parents that are not TreeContainer get no handler attached, but still receive the shared
		// handler as the result.
		if (parent instanceof TreeContainer)
		{
		    ((TreeContainer)parent).attachHandler(getHandler());
		}
		return getHandler();
	}

	@Override
	protected NodeHandler visitNode(TreeContainer<TreeNode> container, TreeNode node) throws Exception
	{
		container.setHandler(getHandler());
		return getHandler();
	}

}
