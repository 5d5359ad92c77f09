package example;

import com.tektools.agent.policy.Query;
import com.tektools.kernel.Module;
import com.tektools.utils.Collectible;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.sys.log.eventlog.EventLog;
import parse.sys.log.eventlog.EventLogArchiveProcessor;

import org.apache.log4j.BasicConfigurator;

/**
 * The host's part, as the agent and the server play it: each argument is one policy query
 * (name=value pairs joined by '&'); the module collects the agent's event logs, then every XML
 * archive in the agent's folder is offered to the server's processor.
 */
public class AgentHost
{
	public static void main(String[] args) throws Exception
	{
		BasicConfigurator.configure();
		List policy = new ArrayList();
		for (int i = 0; i < args.length; i++)
			policy.add(new Query(args[i], true));

		EventLog eventLog = new EventLog();
		eventLog.setPolicy(policy);
		eventLog.startGenericParserModule();
		eventLog.stopGenericParserModule();

		File[] archives = new File(Module.getPath()).listFiles((dir, name) -> name.endsWith(".xml"));
		Arrays.sort(archives);
		EventLogArchiveProcessor processor = new EventLogArchiveProcessor();
		for (int i = 0; i < archives.length; i++)
			processor.process(new Collectible(archives[i], 1));
	}
}
