package com.tektools.agent.parser;

/**
 * Stand-in for the agent kernel's platform sub-module of a parser module; it registers itself
 * with its module, which hands it every parsed batch.
 */
public abstract class GenericParserSubModule
{
	protected ParserMgr m_ParserMgr;
	protected GenericParserModule m_GenericParserModule;

	public GenericParserSubModule(GenericParserModule gpm, ParserMgr mgr)
	{
		m_GenericParserModule = gpm;
		m_ParserMgr = mgr;
		gpm.m_SubModules.add(this);
	}

	public abstract void startSubModule();

	public abstract void stopSubModule();

	public abstract void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished);
}
