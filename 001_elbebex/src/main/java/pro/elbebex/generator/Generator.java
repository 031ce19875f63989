/*
 * Renders FreeMarker templates against one shared data map and writes the results under an output
 * directory, which is created when the path is set. A template path may be a single file or a
 * directory whose ".ftl" files are collected through RenderDataUtils. Each output name first has
 * its ${key} placeholders filled from the map, and then each template is processed into its file.
 * The single Configuration is reused, and each list render points it at that render's template
 * directory.
 */
package pro.elbebex.generator;

import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pro.elbebex.pojo.RenderData;
import pro.elbebex.source.MapSource;
import pro.elbebex.utils.RenderDataUtils;

public class Generator{
	/**
	 * Captures the text between "${" and "}" as a map key; for example "${tableName}Mapper.java"
	 * yields the group "tableName".
	 */
	Pattern pattern = Pattern.compile("\\$\\{([^\\}]+)\\}");
	Map<String, Object> data;
	Configuration configuration = new Configuration(Configuration.getVersion());
	File output = null;

	public Generator(MapSource mapSource){
		this(mapSource, "render");
	}

	public Generator(MapSource mapSource, String outputPath){
		this(mapSource.getMap(), outputPath);
	}

	public Generator(Map<String, Object> map){
		this(map, "render");
	}

	public Generator(Map<String, Object> map, String outputPath){
		data = map;
		setOutputPath(outputPath);
	}

	/**
	 * Missing directories, parents included, are created before the path becomes the root that
	 * every rendered file name is resolved against.
	 */
	public void setOutputPath(String path){
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		output = file;
	}
	public void render(){
		render("template");
	}

	public void render(String path){
		render(new File(path));
	}

	/**
	 * For a single file, the output name is the file name with every ".ftl" removed, so
	 * "Entity.java.ftl" becomes "Entity.java", and templates load from its parent folder. Names
	 * are resolved before rendering so that output paths already carry map values; a missing path
	 * only prints a message.
	 */
	public void render(File file){
		if(file.exists()){
			List<RenderData> fileList = new ArrayList<>();
			File directory = null;
			if(file.isDirectory()){
				fileList = RenderDataUtils.getRenderDataWithPerfix(file , ".ftl", "");
				directory = file;
			}else {
				fileList.add(new RenderData(file.getName(),file.getName().replace(".ftl", "")));
				directory = file.getParentFile();
			}
			renderFileName(fileList);
			render(fileList, directory);
		}else {
			System.out.println("目录或文件不存在哦");
		}
	}

	/**
	 * Template names are resolved relative to directory and output names relative to the output
	 * root. A failure on one template is printed, and the loop continues with the next.
	 */
	public void render(List<RenderData> fileList, File directory){
		try {
			configuration.setDirectoryForTemplateLoading(directory);
			configuration.setEncoding(Locale.CHINA, "utf-8");
			for(RenderData file : fileList){
				try {
					Template template = configuration.getTemplate(file.getTemplateName());
					File outFile = new File(output, file.getRenderName());
					// Output names may contain subfolders, such as "mapper/User.xml", and these
					// are created here before writing.
					if(!outFile.getParentFile().exists()){
						outFile.getParentFile().mkdirs();
					}
					// FileWriter replaces any existing file at this path, and is closed after rendering.
					try (FileWriter writer = new FileWriter(outFile)) {
						Environment environment = template.createProcessingEnvironment(data, writer);
						environment.process();
					}
		        }catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each placeholder with a non-null map value is replaced at every occurrence in the name,
	 * while unknown keys stay literal; for example, with only tableName = "user" in the map,
	 * "${tableName}/${x}.java" becomes "user/${x}.java".
	 */
	private void renderFileName(List<RenderData> list){
		for(RenderData renderData : list){
			Matcher matcher = pattern.matcher(renderData.getRenderName());
			while (matcher.find()){
				String group = matcher.group(1);
				Object value = data.get(group);
				if(value != null){
					renderData.setRenderName(renderData.getRenderName().replace("${"+ group +"}", value.toString()));
				}
			}
		}
	}
}
